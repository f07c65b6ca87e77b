/*
 * Draws the active status icons as textured unit quads in one horizontal row, centred on x = 0 at
 * a configurable height. StatusBar sets four flags, and each draw call turns them into an ordered
 * list: do-not-disturb, airplane mode, no connectivity, then charging. No connectivity is hidden
 * while airplane mode is on. Each quad is scaled to 24 px of world units, with 8 px gaps between
 * icons. A base model matrix holding the y offset and scale is precomputed, and each icon adds
 * only its x translation. The textured program comes from the shared Dagger component in the
 * constructor, and depth testing is switched off only while the icons are drawn.
 */
package com.solrerio.common.statusbar;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedProgram;

public class StatusBarRenderer {

  private static final String TAG = "StatusBarRenderer";
  private static final boolean debug = false;


  /**
   * Package-private so the generated injector can assign it; it is set during construction, before
   * any draw.
   */
  TexturedProgram texturedProgram;

  private Model airplaneIcon;
  private Model chargingIcon;
  private Model doNotDisturbIcon;
  private Model noConnectivityIcon;
  /*GL matrix vars*/
  private GLMatrixManager matrices;
  /*view state*/
  private boolean airplaneModeOn = false;
  private boolean powerConnected = false;
  private boolean doNotDisturbOn = false;
  private boolean hasConnectivity = false;
  /**
   * Maps the 0..1 fraction onto 2.0..-2.0, so larger fractions place the row lower;
   * setYPositionPercent uses the same mapping.
   */
  private float yPositionWorldUnits = MathUtilities.scaleValueToOtherRange(.07488987f,0.0f,1.0f,2.0f,-2.0f);
  /*pixel layout constants*/
  private final float iconSizeWorldUnits =
      GLSystemProperties.getPxToWorldUnitsConversionFactor() * 24.0f;
  /*space between the icons*/
  private final float spacerWorldUnits =
      GLSystemProperties.getPxToWorldUnitsConversionFactor() * 8.0f;

  /**
   * Scratch list refilled on every draw; at most three entries are used at once, because airplane
   * mode and no connectivity exclude each other.
   */
  private Model[] modelList;

  public StatusBarRenderer() {
    modelList = new Model[4]; // number of icons
    // Injection must come before any draw because draw uses texturedProgram.
    SharedCommonProgramComponent.getComponent().inject(this);
    airplaneIcon = ModelLoader.createUnitQuadModel();
    chargingIcon = ModelLoader.createUnitQuadModel();
    doNotDisturbIcon = ModelLoader.createUnitQuadModel();
    noConnectivityIcon = ModelLoader.createUnitQuadModel();
    matrices = new GLMatrixManager();
    // The base matrix reads yPositionWorldUnits and the icon size, both already set by the field
    // initialisers.
    setUpInitModelMatrix();
  }

  private void drawAtXPosition(Model model, float x) {
    // Element 12 of a column-major OpenGL matrix is the x translation; the rest of translateMatrix
    // stays the identity that draw resets it to.
    matrices.translateMatrix[12] = x;
    // Model = translate × base, so each vertex is scaled and y-shifted first, then moved along x
    // by an unscaled world amount.
    Matrix.multiplyMM(matrices.mMatrix, 0, matrices.translateMatrix, 0, matrices.initModelMatrix, 0);
    Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
    texturedProgram.draw(model, matrices.mvpMatrix);
  }

  private void printDebugState() {
  }

  private void setTextureOnModel(Model model, String textureName) {
    Texture t = TextureLoader.getInstance().createTexture(textureName);
    // The texture goes on the material of the first mesh of the first object, which is the only
    // one a unit quad is assumed to have.
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(t);
  }

  private void setUpInitModelMatrix() {
    // With post-multiplying translateM and scaleM, the scale applies to vertices first, so the y
    // offset is not multiplied by the icon size.
    Matrix.setIdentityM(matrices.initModelMatrix, 0);
    Matrix.translateM(matrices.initModelMatrix,0,0.0f,yPositionWorldUnits,0.0f);
    Matrix.scaleM(matrices.initModelMatrix, 0, iconSizeWorldUnits, iconSizeWorldUnits, 1.0f);
  }

  /*draws the active icons in a row centred horizontally*/
  void draw(boolean textureOnly) {
    int numberOfActiveIcons = 0;
    if (doNotDisturbOn) {
      modelList[numberOfActiveIcons++] = doNotDisturbIcon;
    }
    if (airplaneModeOn) {modelList[numberOfActiveIcons++] = airplaneIcon;}
    // In airplane mode, lost connectivity is expected, so only the airplane icon shows.
    if (!hasConnectivity && !airplaneModeOn) {modelList[numberOfActiveIcons++] = noConnectivityIcon;}
    if (powerConnected) {modelList[numberOfActiveIcons++] = chargingIcon;}

    if (numberOfActiveIcons == 0) {return;}
    // The row is centred on x = 0. For example, with 3 icons, an icon size of 24 and a spacer of 8
    // (in pixel terms), the row is 3×24 + 2×8 = 88 wide and starts at -44. The first centre is
    // then -44 + 12 = -32, and the next centres are 0 and 32.
    float lowestXPosition =
            -((numberOfActiveIcons * iconSizeWorldUnits
                    + (numberOfActiveIcons - 1) * spacerWorldUnits)
                    / 2);
    lowestXPosition += iconSizeWorldUnits/2;
    Matrix.setIdentityM(matrices.translateMatrix,0);
    // With depth testing off, the icons draw over the scene whatever its depth; the depth test is
    // left enabled afterwards whatever its earlier state.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    for (int i = 0; i < numberOfActiveIcons; i++) {
      drawAtXPosition(modelList[i], lowestXPosition);
      lowestXPosition += (iconSizeWorldUnits + spacerWorldUnits);
    }
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
  }

  void setAirplaneIcon(String airplaneTextureName) {
    setTextureOnModel(airplaneIcon, airplaneTextureName);
  }

  void setAirplaneModeOn(boolean airplaneModeOn) {
    this.airplaneModeOn = airplaneModeOn;
    printDebugState();
  }

  void setChargingIcon(String chargingTextureName) {
    setTextureOnModel(chargingIcon, chargingTextureName);
  }

  void setDoNotDisturbIcon(String doNotDisturbTextureName) {
    setTextureOnModel(doNotDisturbIcon, doNotDisturbTextureName);
  }

  void setDoNotDisturbOn(boolean doNotDisturbOn) {
    this.doNotDisturbOn = doNotDisturbOn;
    printDebugState();
  }

  void setHasConnectivity(boolean hasConnectivity) {
    this.hasConnectivity = hasConnectivity;
    printDebugState();
  }

  void setNoConnectivityIcon(String noConnectivityIcon) {
    setTextureOnModel(this.noConnectivityIcon, noConnectivityIcon);
  }

  void setPowerConnected(boolean powerConnected) {
    this.powerConnected = powerConnected;
    printDebugState();
  }

  void setYPositionPercent(float percent){
    // The y offset is baked into the base matrix, so the matrix must be rebuilt for the change to
    // show.
    yPositionWorldUnits = MathUtilities.scaleValueToOtherRange(percent, 0.0f, 1.0f, 2.0f, -2.0f);
    setUpInitModelMatrix();
  }
}

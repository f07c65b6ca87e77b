/*
 * Builds Model objects, made of objects, meshes and materials with diffuse textures, from OBJ and
 * MTL assets, from a binary .fsb file, or as a built-in unit quad. loadModel parses an OBJ through
 * the AssetManager given to setAssetManager. It splits quads into triangles and resolves MTL and
 * texture names against the OBJ's directory. For .fsb names it hands the path to readBinaryFile,
 * which reads it as an asset. exportModelAsBinary chains loadModel, writeBinaryFile and
 * readBinaryFile, so an OBJ is saved as an .fsb in the app's files directory and then returned
 * from that file. The .fsb layout is an 8-byte header, then UTF-16 JSON describing materials and
 * objects, then per mesh the vertex, tex coord and normal floats; writer and reader must keep that
 * order in step.
 */
package com.solrerio.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.solrerio.engine.loaders.objloader.parser.MTLLibrary;
import com.solrerio.engine.loaders.objloader.parser.MTLMaterial;
import com.solrerio.engine.loaders.objloader.parser.MTLParser;
import com.solrerio.engine.loaders.objloader.parser.OBJDataReference;
import com.solrerio.engine.loaders.objloader.parser.OBJFace;
import com.solrerio.engine.loaders.objloader.parser.OBJMesh;
import com.solrerio.engine.loaders.objloader.parser.OBJModel;
import com.solrerio.engine.loaders.objloader.parser.OBJNormal;
import com.solrerio.engine.loaders.objloader.parser.OBJObject;
import com.solrerio.engine.loaders.objloader.parser.OBJParser;
import com.solrerio.engine.loaders.objloader.parser.OBJTexCoord;
import com.solrerio.engine.loaders.objloader.parser.OBJVertex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance is reached through getInstance. Its only state is the asset manager, so
 * setAssetManager must run before loadModel or before an .fsb read without a Context, because both
 * read through it.
 */
public class ModelLoader {

    private static final String TAG = ModelLoader.class.getSimpleName();

    private static final boolean DUMP_OBJ_DATA = false;

    private static final boolean DUMP_BINARY_DATA = false;

    /**
     * Holder idiom: the JVM initializes INSTANCE when Holder is first touched, which is the first
     * getInstance call. Class initialization makes that creation happen once, even across threads.
     */
    static class Holder {
        static final ModelLoader INSTANCE = new ModelLoader();

        private Holder() {}
    }

    /**
     * Set only through setAssetManager. loadModel reads OBJ and MTL files through it, and
     * readBinaryFile uses it when no Context is given.
     */
    private AssetManager assetManager;

    public static ModelLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Bytes before the JSON: two 4-byte ints, the format id and then the JSON length in bytes.
     * readBinaryFile uses the literal 8 for the same size.
     */
    private static final int FSB_HEADER_SIZE = 8;

    /**
     * Rebuilds a Model from the .fsb layout. With a Context it opens the .fsb named after
     * binaryFilePath in the app's files directory. With a null Context it opens binaryFilePath
     * itself as an asset. Returns null on an IOException or an empty path.
     */
    private Model readBinaryFile(Context context, String binaryFilePath) {
        Model model;

        // Directory part of the path, without a leading slash, is put in front of every texture
        // name. Example: models/ship.obj gives models. It stays null when the path has no slash,
        // and texture names are then used as stored.
        String textureDirPath = null;

        if (binaryFilePath.contains("/")) {
            int lastIndex = binaryFilePath.lastIndexOf("/");
            if (lastIndex > 0) {
                textureDirPath = binaryFilePath.substring(0, lastIndex);
            } else {
                // lastIndex of 0 means the only slash is the leading one; the whole path is kept
                // and that slash is stripped just below.
                textureDirPath = binaryFilePath;
            }

            if (!textureDirPath.isEmpty()) {
                if (textureDirPath.charAt(0) == '/') {
                    textureDirPath = textureDirPath.replaceFirst("/", "");
                }
            } else {
                textureDirPath = null;
            }
        }

        // if binaryFilePath has a directory path, get just the file name.
        String binaryFileName = binaryFilePath;
        // Keeps only the last segment: models/ship.obj becomes ship.obj, then ship.fsb below. A
        // name not ending in .obj keeps its own extension.
        int lastIndex = binaryFilePath.lastIndexOf("/");
        if (lastIndex > 0) {
            binaryFileName = binaryFilePath.substring(lastIndex + 1);
        }

        if (binaryFileName.endsWith(".obj")) {
            int index = binaryFileName.lastIndexOf(".");
            if (index > 0) {
                binaryFileName = binaryFileName.substring(0, index) + ".fsb";
            }
        }

        // Without a Context the original path is opened as an asset, so the name derived above is
        // used only in the files-directory case.
        String binaryFileFullPath = binaryFilePath;
        if (context != null) {
            binaryFileFullPath = context.getFilesDir() + "/" + binaryFileName;
        }

        if (binaryFileFullPath == null || binaryFileFullPath.isEmpty()) {
            Log.e(TAG, "writeBinaryFile failed: binaryFilePath is invalid.");
            return null;
        }

        try {
            model = new Model();

            FileInputStream fis = null;
            FileChannel fc = null;
            int size = 0;

            // Files-directory case: the whole file is the payload, so its length is the channel
            // size.
            if (context != null) {
                fis = new FileInputStream(binaryFileFullPath);
                fc = fis.getChannel();
                size = (int) fc.size();
            } else {
                // Asset case: openFd gives a descriptor that may point into a larger file. The
                // payload length is the declared length, or the channel size minus the start
                // offset when the length is unknown (-1).
                AssetFileDescriptor afd = assetManager.openFd(binaryFileFullPath);
                fis = afd.createInputStream();
                fc = fis.getChannel();
                long startOffset = afd.getStartOffset();
                long declaredLength = afd.getDeclaredLength();
                size = (int) (declaredLength == -1 ? (int) (fc.size() - startOffset)
                        : declaredLength);
            }

            // One direct buffer holds the whole payload. Native order must match the order the
            // writer used for the header ints, the JSON chars and the floats.
            ByteBuffer bb_in = ByteBuffer.allocateDirect(size);
            bb_in.order(ByteOrder.nativeOrder());

            // A single read call fills the buffer; every offset below is counted from the start of
            // this payload.
            fc.read(bb_in);

            // Switches from filling to reading: position goes back to 0 and the limit to the bytes
            // actually read.
            bb_in.flip();

            // first 8 bytes are the header: the format id followed by the json data size
            bb_in.getInt();
            // The format id just before this is skipped without a check. This value is the JSON
            // length in bytes, twice its char count.
            int jsonSizeBytes = bb_in.getInt();

            // the json data follows the header
            bb_in.position(8);
            // Position 8 to 8 + jsonSizeBytes bounds the char view to the JSON text alone. For
            // example, a 120-char JSON takes 240 bytes and gives a limit of 248.
            bb_in.limit(8 + jsonSizeBytes);

            // The view covers position to limit and decodes two bytes per char in this buffer's
            // native order, matching the writer's UTF-16 encoding.
            CharBuffer cb = bb_in.asCharBuffer();

            // readFrom parses the json text into the root here.
            JsonObject jsonRoot = JsonObject.readFrom(cb.toString());

            // the mesh data follows the json, one mesh after another
            int dataOffset = 8 + jsonSizeBytes;

            // Materials are built first so the meshes below can look them up by name.
            JsonArray materials = jsonRoot.get("materials").asArray();

            for (int i = 0; i < materials.size(); i++) {
                JsonObject currentMaterial = materials.get(i).asObject();
                Material mat = new Material(currentMaterial.get("name").asString());

                // The stored texture name is resolved against the directory of the .fsb path taken
                // at the top of this method.
                String texturePath = currentMaterial.get("diffuseTexture").asString();
                if (textureDirPath != null) {
                    texturePath = textureDirPath + "/" + texturePath;
                }
                Texture diffuseTexture = TextureLoader.getInstance().createTexture(texturePath);
                mat.setDiffuseTexture(diffuseTexture);

                model.addMaterial(mat);
            }

            JsonArray objects = jsonRoot.get("objects").asArray();

            for (int i = 0; i < objects.size(); i++) {
                JsonObject currentObject = objects.get(i).asObject();

                String objectName = currentObject.get("name").asString();

                // Object here is this package's own type, which shadows java.lang.Object because
                // same-package names win over java.lang.
                Object object = new Object(objectName);

                JsonArray meshes = currentObject.get("meshes").asArray();

                for (int j = 0; j < meshes.size(); j++) {
                    JsonObject currentMesh = meshes.get(j).asObject();

                    // numVerts alone fixes the byte sizes of the three float arrays stored for
                    // this mesh. materialName picks its material.
                    int numVerts = currentMesh.get("numVerts").asInt();
                    String materialPath = currentMesh.get("materialName").asString();

                    // Each mesh's data starts where the previous mesh's ended; dataOffset carries
                    // that position across meshes and objects.
                    int startIndex = dataOffset;

                    // Vertices take numVerts × 3 floats × 4 bytes; for example, 6 vertices take 72
                    // bytes.
                    int endIndex = startIndex + (numVerts * 3 * 4);
                    // clear resets the limit to capacity first. Otherwise setting a position
                    // beyond the previous slice's limit would throw IllegalArgumentException.
                    bb_in.clear();
                    bb_in.position(startIndex);
                    bb_in.limit(endIndex);

                    // A read-only view shares the payload bytes and keeps the position and limit
                    // just set, so it sees only this slice. Its order is set explicitly so the
                    // floats decode as they were written.
                    ByteBuffer vbb = bb_in.asReadOnlyBuffer();
                    vbb.order(ByteOrder.nativeOrder());

                    startIndex = endIndex;

                    // Tex coords take numVerts × 2 × 4 bytes; with 6 vertices that is 48, starting
                    // 72 bytes after the mesh start.
                    endIndex = startIndex + (numVerts * 2 * 4);
                    bb_in.clear();
                    bb_in.position(startIndex);
                    bb_in.limit(endIndex);

                    ByteBuffer tcbb = bb_in.asReadOnlyBuffer();
                    tcbb.order(ByteOrder.nativeOrder());

                    startIndex = endIndex;

                    // Normals are the same size as the vertices, so a 6-vertex mesh uses 72 + 48 +
                    // 72 = 192 bytes in all.
                    endIndex = startIndex + (numVerts * 3 * 4);
                    bb_in.clear();
                    bb_in.position(startIndex);
                    bb_in.limit(endIndex);

                    ByteBuffer nbb = bb_in.asReadOnlyBuffer();
                    nbb.order(ByteOrder.nativeOrder());

                    // The next mesh begins right after these normals.
                    dataOffset = endIndex;

                    // The arguments go in as vertices, normals, tex coords, while the file stores
                    // tex coords before normals.
                    Mesh mesh = new Mesh(vbb, nbb, tcbb);

                    // add material to mesh.
                    Material mat = null;
                    // A named material is looked up among those added above. An empty name gets
                    // one shared Default material, created on first need and reused by later
                    // meshes.
                    if (materialPath != null && !materialPath.isEmpty()) {
                        mat = model.getMaterial(materialPath);
                    } else {
                        mat = model.getMaterial("Default");
                        if (mat == null) {
                            model.addMaterial(new Material("Default"));
                            mat = model.getMaterial("Default");
                        }
                    }

                    mesh.setMaterial(mat);

                    object.addMesh(mesh);
                }

                model.addObject(object);
            }

            // The mesh views still share this buffer's memory, so it stays reachable through them;
            // only the channel and the stream are closed.
            bb_in.clear();
            fc.close();
            fis.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read in binary data file.");
            return null;
        }

        return model;
    }

    /**
     * Serializes geometry into an .fsb in the app's files directory, named after the last segment
     * of binaryFilePath with its extension replaced, so models/ship.obj becomes ship.fsb. Each
     * failure is only logged, so the caller cannot tell whether a file was written.
     */
    private void writeBinaryFile(Context context, String binaryFilePath, Model geometry) {
        if (context == null) {
            Log.e(TAG, "writeBinaryFile failed: context is null.");
            return;
        }

        if (binaryFilePath == null || binaryFilePath.isEmpty()) {
            Log.e(TAG, "writeBinaryFile failed: No file name specified.");
            return;
        }

        if (geometry == null) {
            Log.e(TAG, "writeBinaryFile failed: geometry is null.");
            return;
        }

        // An .fsb name is rejected; the output name is always derived from a source file name.
        if (binaryFilePath.endsWith(".fsb")) {
            Log.e(TAG, "writeBinaryFile failed: can not write a file that is already a .fsb: "
                    + String.valueOf(binaryFilePath));
            return;
        }

        // if binaryFilePath has a directory path, get just the file name.
        String binaryFileName = binaryFilePath;
        int lastIndex = binaryFilePath.lastIndexOf("/");
        if (lastIndex > 0) {
            binaryFileName = binaryFilePath.substring(lastIndex + 1);
        }

        // Any extension is replaced here, while readBinaryFile swaps only .obj. A name with no
        // dot, or only a leading dot, keeps its name and gets no .fsb suffix.
        int index = binaryFileName.lastIndexOf(".");
        if (index > 0) {
            binaryFileName = binaryFileName.substring(0, index) + ".fsb";
        }

        String binaryFileFullPath = context.getFilesDir() + "/" + binaryFileName;

        if (binaryFileFullPath == null || binaryFileFullPath.isEmpty()) {
            Log.e(TAG, "writeBinaryFile failed: binaryFilePath is invalid.");
            return;
        }

        try {

            // FileOutputStream truncates an existing file of the same name.
            FileOutputStream fos = new FileOutputStream(binaryFileFullPath);
            FileChannel fc = fos.getChannel();

            // the json data is written as UTF-16 chars

            JsonObject jsonRoot = new JsonObject();

            /*/
             * ALL MATERIALS
             */
            JsonArray materialssa = new JsonArray();
            // Each material records its name and its diffuse texture's name, so each material here
            // needs a diffuse texture set.
            for (Material mat : geometry.getMaterials()) {
                JsonObject jMat = new JsonObject();
                jMat.add("name", mat.getName());
                jMat.add("diffuseTexture", mat.getDiffuseTexture().getName());
                materialssa.add(jMat);
            }

            jsonRoot.add("materials", materialssa);

            /*/
             * ALL OBJECTS & MESHES
             */
            JsonArray objectsa = new JsonArray();
            ArrayList<Object> objects = geometry.getObjects();
            for (Object object : objects) {
                // create the json
                JsonObject jObj = new JsonObject();
                jObj.add("name", object.getName());

                JsonArray meshesa = new JsonArray();
                for (Mesh mesh : object.getMeshes()) {

                    JsonObject jMesh = new JsonObject();
                    // Only the vertex count is stored per mesh. The reader derives all three array
                    // sizes from it, so mesh buffers must hold 3, 2 and 3 floats per vertex.
                    jMesh.add("numVerts", Json.value(mesh.getNumVertices()));
                    // The material name is read from each mesh, so each mesh needs a material. On
                    // reload, an empty name maps to the Default material.
                    jMesh.add("materialName", mesh.getMaterial().getName());

                    meshesa.add(jMesh);
                }

                jObj.add("meshes", meshesa);

                objectsa.add(jObj);
            }

            jsonRoot.add("objects", objectsa);

            // The byte size is chars × 2 because the JSON is stored as UTF-16. For example, 120
            // chars gives 240 bytes, and the reader adds that to 8 to find where the mesh data
            // starts.
            int jsonStringLength = jsonRoot.toString().length();
            int numBytesInChar = 2; // 2 bytes per char in Android
            int byteBufferSize = jsonStringLength * numBytesInChar;

            /**
             * the format of the .fsb file is:
             * <p/>
             * 8 byte header - an int format id (1 = json) followed by an int
             * json data size in bytes, both in native byte order.
             * <p/>
             * json data - the json as UTF-16 chars.
             * <p/>
             * mesh data - for each mesh: vertices, tex coords, normals.
             */

            // HEADER
            ByteBuffer headerBytes = ByteBuffer.allocate(FSB_HEADER_SIZE);
            headerBytes.order(ByteOrder.nativeOrder());

            headerBytes.putInt(1); // 1 = json format
            // The JSON length in bytes, not in chars, is what readBinaryFile adds to the header
            // size.
            headerBytes.putInt(byteBufferSize);

            // flip sets the limit to the 8 bytes put and the position to 0, so the write sends
            // exactly the header.
            headerBytes.flip();
            int numBytesWritten = fc.write(headerBytes);

            // JSON
            ByteBuffer jsonHeaderBytes = ByteBuffer.allocate(byteBufferSize);
            jsonHeaderBytes.order(ByteOrder.nativeOrder());
            // The char view shares jsonHeaderBytes' memory and native order. Each put char becomes
            // two bytes there, and jsonHeaderBytes' own position does not move.
            CharBuffer cb = jsonHeaderBytes.asCharBuffer();
            cb.put(jsonRoot.toString());

            cb.flip();
            // The write uses jsonHeaderBytes' own position 0 and full limit, so all byteBufferSize
            // bytes go out; the flip on the char view does not touch them.
            numBytesWritten = fc.write(jsonHeaderBytes);

            // MESH DATA
            for (Object object : objects) {
                // Objects and meshes are walked in the same order as the JSON loop above, so the
                // reader's running offset meets each mesh's data where its numVerts says.
                if (object == null) {
                    continue;
                }

                ArrayList<Mesh> meshes = object.getMeshes();
                if (meshes == null) {
                    continue;
                }
                for (Mesh mesh : meshes) {
                    if (mesh == null) {
                        continue;
                    }

                    /*/
                     * MESH Vertices FloatBuffer
                     */
                    numBytesWritten = fc.write(mesh.getVerticesBuffer());

                    /*/
                     * MESH TexCoords FloatBuffer
                     */
                    ByteBuffer texCoordsBuffer = mesh.getTexCoordsBuffer();
                    // A mesh without tex coords still gets numVerts × 2 × 4 zero bytes, because
                    // the reader expects that slice for every mesh; for example, 6 vertices give
                    // 48 zero bytes.
                    if (texCoordsBuffer == null) {
                        texCoordsBuffer = ByteBuffer.allocate(mesh.getNumVertices() * 2 * 4);
                    }
                    numBytesWritten = fc.write(texCoordsBuffer);

                    /*/
                     * MESH Normals FloatBuffer
                     */
                    numBytesWritten = fc.write(mesh.getNormalsBuffer());
                }
            }

            fc.close();
            fos.close();

        } catch (IOException e) {
            Log.e(TAG, "Unable to write out vertex data.");
        }
    }

    /**
     * Builds a Model from an OBJ asset and the MTL libraries it names, or passes .fsb paths to
     * readBinaryFile with no Context so they are read as assets. Returns null for an empty path or
     * an OBJ that cannot be opened; a missing MTL file is only logged.
     */
    public Model loadModel(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            Log.e(TAG, "Error loading Model: No file name specified.");
            return null;
        }

        if (filePath.endsWith(".fsb")) {
            // .fsb files hold a json header followed by the binary mesh data
            return readBinaryFile(null, filePath);
        }

        String textureDirPath = null;

        // Only paths with a slash get a directory prefix for MTL and texture names. The parent of
        // the absolute form has its first slash stripped to make it asset-relative; the absolute
        // form depends on the working directory it resolves against.
        if (filePath.contains("/")) {
            File filePathFile = new File(filePath);

            File parentDirectory = new File(filePathFile.getAbsolutePath());
            textureDirPath = parentDirectory.getParent();

            if (textureDirPath != null && !textureDirPath.isEmpty()) {
                if (textureDirPath.charAt(0) == '/') {
                    textureDirPath = textureDirPath.replaceFirst("/", "");
                }
            } else {
                textureDirPath = null;
            }
        }

        Model model = new Model();

        OBJModel objModel;
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = this.assetManager.open(filePath)){
            objModel = new OBJParser().parse(in);
        } catch (IOException exception) {
            Log.e(TAG, "IOException - on OBJ file open");
            return null;
        }

        // Materials are loaded before any mesh is built so each mesh can find its material by name
        // below.
        ArrayList<String> mtlLibs = objModel.getMaterialLibraries();

        if (mtlLibs.size() > 0) {
            for (String mtlLib : mtlLibs) {
                if (mtlLib != null && !mtlLib.isEmpty()) {
                    // Library names are resolved against the OBJ's directory, the same way texture
                    // names are.
                    if (textureDirPath != null) {
                        mtlLib = textureDirPath + "/" + mtlLib;
                    }

                    // A library that fails to open is logged and skipped. Loading goes on with the
                    // next library, and meshes that name its materials get none.
                    try (InputStream in = assetManager.open(mtlLib)){
                        MTLLibrary library = new MTLParser().parse(in);

                        if (library.getMaterials().size() <= 0) {
                            Log.e(TAG, "MTL Loader failed to load any materials!");
                        }

                        // Each MTL material becomes a Material whose texture is created from its
                        // diffuse map name, with the directory in front when one was found.
                        for (MTLMaterial mm : library.getMaterials()) {
                            Material material = new Material(mm.getName());

                            String texture = mm.getDiffuseTexture();
                            if (textureDirPath != null) {
                                texture = textureDirPath + "/" + texture;
                            }

                            material.setDiffuseTexture(TextureLoader.getInstance().createTexture(texture));

                            model.addMaterial(material);
                        }
                    } catch (IOException mtlOpenExp) {
                        Log.e(TAG, "IOException - on MTL file open");
                    }
                } else {
                    // An empty or null library name is logged and not opened.
                    Log.e(TAG, "MTL Loader failed to load any materials!");
                }
            }
        }

        ArrayList<OBJObject> objects = objModel.getObjects();
        for (OBJObject object : objects) {
            // Null object entries are logged and skipped, so they add nothing to the model.
            if (object == null) {
                Log.e(TAG, "OBJ Loader failed to load any objects!");
                continue;
            }

            Object gobject = new Object(object.getName());

            ArrayList<OBJMesh> meshes = object.getMeshes();

            for (OBJMesh mesh : meshes) {
                if (mesh == null) {
                    Log.e(TAG, "OBJ Loader loaded an object but it has no meshes!");
                    continue;
                }

                // A mesh without faces is dropped, so an object can end up with fewer meshes than
                // the OBJ lists.
                if (mesh.getFaces().size() <= 0) {
                    Log.e(TAG, "OBJ Loader loaded an object with at least one mesh but it has no faces!");
                    continue;
                }

                // Capacity assumes the worst case, where every face is a quad and yields 6
                // vertices of 3 floats each; tex coords need 2 floats per vertex.
                ArrayList<Float> verts = new ArrayList<>(mesh.getFaces().size() * 6 * 3);
                ArrayList<Float> normals = new ArrayList<>(mesh.getFaces().size() * 6 * 3);
                ArrayList<Float> texCoords = new ArrayList<>(mesh.getFaces().size() * 6 * 2);

                for (int x = 0; x < mesh.getFaces().size(); x++) {
                    OBJFace face = mesh.getFaces().get(x);
                    List<OBJDataReference> refs = face.getReferences();
                    // Whether tex coords are read depends on the whole model having any, not on
                    // this face. Once the model has some, a tex coord is looked up for every
                    // reference.
                    boolean hasTexCoords = objModel.getTexCoords().size() > 0;

                    // For each vertex, the position, the normal and the optional tex coord are
                    // appended together, so the i-th vertex in every list is the same corner.
                    // Normals are looked up for every reference.
                    if (refs.size() == 3) {

                        /**
                         * Fill up to three vertices, with 3 normals and optionally 2 tex coords
                         */
                        OBJVertex vert0 = objModel.getVertex(refs.get(0));
                        OBJVertex vert1 = objModel.getVertex(refs.get(1));
                        OBJVertex vert2 = objModel.getVertex(refs.get(2));

                        OBJNormal norm0 = objModel.getNormal(refs.get(0));
                        OBJNormal norm1 = objModel.getNormal(refs.get(1));
                        OBJNormal norm2 = objModel.getNormal(refs.get(2));

                        verts.add(vert0.x);
                        verts.add(vert0.y);
                        verts.add(vert0.z);

                        normals.add(norm0.x);
                        normals.add(norm0.y);
                        normals.add(norm0.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord0 = objModel.getTexCoord(refs.get(0));
                            texCoords.add(texCoord0.u);
                            texCoords.add(texCoord0.v);
                        }

                        verts.add(vert1.x);
                        verts.add(vert1.y);
                        verts.add(vert1.z);

                        normals.add(norm1.x);
                        normals.add(norm1.y);
                        normals.add(norm1.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord1 = objModel.getTexCoord(refs.get(1));
                            texCoords.add(texCoord1.u);
                            texCoords.add(texCoord1.v);
                        }

                        verts.add(vert2.x);
                        verts.add(vert2.y);
                        verts.add(vert2.z);

                        normals.add(norm2.x);
                        normals.add(norm2.y);
                        normals.add(norm2.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord2 = objModel.getTexCoord(refs.get(2));
                            texCoords.add(texCoord2.u);
                            texCoords.add(texCoord2.v);
                        }

                    } else if (refs.size() == 4) {

                        /**
                         * If there are four vertices, create a second triangle.
                         * Break them up into:
                         * Face 1: 0, 1, 2
                         * Face 2: 0, 2, 3
                         */

                        // data for face 1
                        OBJVertex vert0 = objModel.getVertex(refs.get(0));
                        // A quad adds 6 vertices: 18 position floats, 18 normal floats and, with
                        // tex coords, 12 tex coord floats. Both halves keep the quad's winding.
                        OBJVertex vert1 = objModel.getVertex(refs.get(1));
                        OBJVertex vert2 = objModel.getVertex(refs.get(2));
                        OBJVertex vert3 = objModel.getVertex(refs.get(3));

                        OBJNormal norm0 = objModel.getNormal(refs.get(0));
                        OBJNormal norm1 = objModel.getNormal(refs.get(1));
                        OBJNormal norm2 = objModel.getNormal(refs.get(2));
                        OBJNormal norm3 = objModel.getNormal(refs.get(3));

                        verts.add(vert0.x);
                        verts.add(vert0.y);
                        verts.add(vert0.z);

                        normals.add(norm0.x);
                        normals.add(norm0.y);
                        normals.add(norm0.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord0 = objModel.getTexCoord(refs.get(0));
                            texCoords.add(texCoord0.u);
                            texCoords.add(texCoord0.v);
                        }

                        verts.add(vert1.x);
                        verts.add(vert1.y);
                        verts.add(vert1.z);

                        normals.add(norm1.x);
                        normals.add(norm1.y);
                        normals.add(norm1.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord1 = objModel.getTexCoord(refs.get(1));
                            texCoords.add(texCoord1.u);
                            texCoords.add(texCoord1.v);
                        }

                        verts.add(vert2.x);
                        verts.add(vert2.y);
                        verts.add(vert2.z);

                        normals.add(norm2.x);
                        normals.add(norm2.y);
                        normals.add(norm2.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord2 = objModel.getTexCoord(refs.get(2));
                            texCoords.add(texCoord2.u);
                            texCoords.add(texCoord2.v);
                        }

                        // data for face 2
                        verts.add(vert0.x);
                        verts.add(vert0.y);
                        verts.add(vert0.z);

                        normals.add(norm0.x);
                        normals.add(norm0.y);
                        normals.add(norm0.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord0 = objModel.getTexCoord(refs.get(0));
                            texCoords.add(texCoord0.u);
                            texCoords.add(texCoord0.v);
                        }

                        verts.add(vert2.x);
                        verts.add(vert2.y);
                        verts.add(vert2.z);

                        normals.add(norm2.x);
                        normals.add(norm2.y);
                        normals.add(norm2.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord2 = objModel.getTexCoord(refs.get(2));
                            texCoords.add(texCoord2.u);
                            texCoords.add(texCoord2.v);
                        }

                        verts.add(vert3.x);
                        verts.add(vert3.y);
                        verts.add(vert3.z);

                        normals.add(norm3.x);
                        normals.add(norm3.y);
                        normals.add(norm3.z);

                        if (hasTexCoords) {
                            OBJTexCoord texCoord3 = objModel.getTexCoord(refs.get(3));
                            texCoords.add(texCoord3.u);
                            texCoords.add(texCoord3.v);
                        }
                    } else {
                        // A face with any other reference count, fewer than 3 or more than 4, is
                        // logged and adds no vertices.
                        Log.e(TAG, "Face has more than 4 reference! Reference size is " + String.valueOf(refs.size()) + ".");
                    }
                }

                // The boxed lists are copied into plain arrays, and a null entry becomes NaN. When
                // the model has no tex coords, outTexCoords has length 0.
                float[] outVerts = new float[verts.size()];
                float[] outTexCoords = new float[texCoords.size()];
                float[] outNormals = new float[normals.size()];

                for (int x = 0; x < verts.size(); x++) {
                    Float val = verts.get(x);
                    outVerts[x] = (val != null ? val : Float.NaN);
                }

                for (int x = 0; x < texCoords.size(); x++) {
                    Float val = texCoords.get(x);
                    outTexCoords[x] = (val != null ? val : Float.NaN);
                }

                for (int x = 0; x < normals.size(); x++) {
                    Float val = normals.get(x);
                    outNormals[x] = (val != null ? val : Float.NaN);
                }

                // Mesh takes vertices, normals and tex coords in this order.
                Mesh gmesh = new Mesh(outVerts, outNormals, outTexCoords);

                // A material name that no MTL library supplied is logged, and setMaterial is not
                // called. A mesh with no material name is left as Mesh creates it.
                if (mesh.getMaterialName() != null) {
                    Material material = model.getMaterial(mesh.getMaterialName());
                    if (material != null) {
                        gmesh.setMaterial(material);
                    } else {
                        Log.e(TAG, "Could not find material named: " + mesh.getMaterialName());
                    }
                }

                gobject.addMesh(gmesh);
            }
            // The object is added once, after all of its meshes.
            model.addObject(gobject);
        }

        return model;
    }

    /**
     * Converts an OBJ asset to an .fsb in the app's files directory and returns the model as read
     * back from that file. The read-back finds the written file only when filePath ends in .obj,
     * since readBinaryFile swaps only that extension while the writer swaps any.
     */
    public Model exportModelAsBinary(Context context, String filePath) {
        if (context == null) {
            Log.e(TAG, "Error exporting Model as binary: context is null.");
            return null;
        }

        if (filePath == null || filePath.isEmpty()) {
            Log.e(TAG, "Error exporting Model as binary: No .obj file name specified.");
            return null;
        }

        // If loading fails, model is null and writeBinaryFile logs and writes nothing; the read
        // below then depends on what the files directory already holds.
        Model model = loadModel(filePath);

        writeBinaryFile(context, filePath, model);

        return readBinaryFile(context, filePath);
    }

    /**
     * Name of the unit quad's single object and of its material.
     */
    private static final String DEFAULT_MODEL_NAME = "Default";

    /**
     * Builds a 1×1 quad centered at the origin in the z = 0 plane: one object, one mesh of two
     * triangles (6 vertices), and a Default material with no texture. Each factory below starts
     * from this model and only sets the texture.
     */
    public static Model createUnitQuadModel() {
        Model ret = new Model();

        Object object = new Object(DEFAULT_MODEL_NAME);
        ret.addObject(object);

        // Both triangles wind counter-clockwise seen from +z, matching the +z normals: TL, BR, TR
        // and then TL, BL, BR.
        float vertices[] = {
                // Tris
                -0.5f,  0.5f, 0.0f, // Top left
                0.5f, -0.5f, 0.0f, // Bottom right
                0.5f,  0.5f, 0.0f, // Top right,
                -0.5f,  0.5f, 0.0f, // Top left
                -0.5f, -0.5f, 0.0f, // Bottom left
                0.5f, -0.5f, 0.0f, // Bottom right
        };

        float normals[] = {
                0, 0, 1,
                0, 0, 1,
                0, 0, 1,
                0, 0, 1,
                0, 0, 1,
                0, 0, 1,
        };

        // Top vertices get v = 1 and bottom vertices v = 0, so v grows upward. Each pair lines up
        // with the vertex in the same place in the list above.
        float texCoords[] = {
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        };

        Mesh mesh = new Mesh(vertices, normals, texCoords);
        object.addMesh(mesh);

        // A new material is made on each call, so texturing one quad never changes another.
        Material material = new Material(DEFAULT_MODEL_NAME);
        ret.addMaterial(material);

        mesh.setMaterial(material);

        return ret;
    }

    public static Model createUnitQuadModelFromBitmap(Bitmap bitmap) {
        // The texture made from the bitmap is given the name none.
        return createUnitQuadModelFromBitmap("none", bitmap);
    }

    public static Model createUnitQuadModelFromBitmap(String textureName, Bitmap bitmap) {
        Model model = createUnitQuadModel();
        // Object 0, mesh 0 and its material exist here because createUnitQuadModel creates exactly
        // one of each.
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(TextureLoader.getInstance().createTextureFromBitmap(textureName, bitmap));
        return model;
    }

    public static Model createUnitQuadModel(int textureRes) {
        Model model = createUnitQuadModel();
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(TextureLoader.getInstance().createTexture(textureRes));
        return model;
    }

    public static Model createUnitQuadModel(Texture texture) {
        Model model = createUnitQuadModel();
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
        return model;
    }

    public static Model createUnitQuadModel(String texturePath) {
        return createUnitQuadModel(texturePath, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * wrap is passed to TextureLoader along with the path. The resulting texture goes on the
     * quad's Default material.
     */
    public static Model createUnitQuadModel(String texturePath, int wrap) {
        Model model = createUnitQuadModel();

        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(TextureLoader.getInstance().createTexture(texturePath, wrap));

        return model;
    }

    /**
     * Builds the unit quad, then resizes it to the texture's aspect ratio: the longer side spans 1
     * unit and the shorter side proportionally less.
     */
    public static Model createSpriteModel(String texturePath) {
        Model model = createUnitQuadModel();

        Texture texture = TextureLoader.getInstance().createTexture(texturePath);
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);

        int w = texture.getWidth();
        int h = texture.getHeight();

        // Dividing by the larger side keeps both half-extents at most 0.5. A 256×128 texture gives
        // hs = 256, vratio = 0.5 and hratio = 0.25, so the quad is 1.0 wide and 0.5 tall. A 0×0
        // texture gives 0/0, which is NaN.
        float hs = Math.max(w, h);

        float vratio = ((float) w / 2.0f) / hs;
        float hratio = ((float) h / 2.0f) / hs;

        // Absolute puts rewrite all 18 floats in the vertex order of createUnitQuadModel (TL, BR,
        // TR, TL, BL, BR) without moving the buffer's position. vratio goes into x and hratio into
        // y.
        FloatBuffer vb = model.getObject(0).getMesh(0).getVertices();
        vb.put(0, -vratio);
        vb.put(1, hratio);
        vb.put(2, 0);

        vb.put(3, vratio);
        vb.put(4, -hratio);
        vb.put(5, 0);

        vb.put(6, vratio);
        vb.put(7, hratio);
        vb.put(8, 0);

        vb.put(9, -vratio);
        vb.put(10, hratio);
        vb.put(11, 0);

        vb.put(12, -vratio);
        vb.put(13, -hratio);
        vb.put(14, 0);

        vb.put(15, vratio);
        vb.put(16, -hratio);
        vb.put(17, 0);

        return model;
    }

    /**
     * Must be called before loadModel, since OBJ, MTL and .fsb asset reads all go through this
     * manager.
     */
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
}

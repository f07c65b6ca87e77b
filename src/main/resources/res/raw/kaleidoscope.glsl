precision mediump float;
uniform sampler2D u_texture;
uniform float u_numSides;
uniform float u_translateX;
uniform float u_translateY;
uniform float u_rotation;
varying vec2 v_texCoord;
// Folds the angle around the centre into one of u_numSides mirrored wedges, then samples the
// texture there, turned by u_rotation and shifted by u_translateX/Y.
void main() {
    vec2 p = v_texCoord - 0.5;
    float r = length(p);
    float wedge = 6.2831853 / u_numSides;
    float a = mod(atan(p.y, p.x), wedge);
    a = abs(a - 0.5 * wedge) + u_rotation;
    vec2 uv = vec2(cos(a), sin(a)) * r + 0.5 + vec2(u_translateX, u_translateY);
    gl_FragColor = texture2D(u_texture, fract(uv));
}

// Photoshop-style blend modes on un-premultiplied colours. A colour layer's alpha, or a texture
// layer's texel alpha times its alpha argument, is the layer's opacity; the base keeps its alpha.
vec4 mixBlend(vec4 base, vec3 blended, float opacity) {
    return vec4(mix(base.rgb, clamp(blended, 0.0, 1.0), opacity), base.a);
}
float lum(vec3 c) {
    return dot(c, vec3(0.3, 0.59, 0.11));
}
vec3 clipColor(vec3 c) {
    float l = lum(c);
    float n = min(min(c.r, c.g), c.b);
    float x = max(max(c.r, c.g), c.b);
    if (n < 0.0) c = l + (c - l) * l / (l - n);
    if (x > 1.0) c = l + (c - l) * (1.0 - l) / (x - l);
    return c;
}
vec3 overlay(vec3 base, vec3 blend) {
    return mix(2.0 * base * blend, 1.0 - 2.0 * (1.0 - base) * (1.0 - blend), step(0.5, base));
}
vec3 softLight(vec3 base, vec3 blend) {
    return mix(2.0 * base * blend + base * base * (1.0 - 2.0 * blend),
               sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend), step(0.5, blend));
}
vec4 colorBlend(vec4 base, vec4 color) {
    return mixBlend(base, clipColor(color.rgb + (lum(base.rgb) - lum(color.rgb))), color.a);
}
vec4 colorBurnBlend(vec4 base, vec4 color) {
    return mixBlend(base, 1.0 - (1.0 - base.rgb) / max(color.rgb, 0.0001), color.a);
}
vec4 colorDodgeBlend(vec4 base, vec4 color) {
    return mixBlend(base, base.rgb / max(1.0 - color.rgb, 0.0001), color.a);
}
vec4 darkenBlend(vec4 base, vec4 color) {
    return mixBlend(base, min(base.rgb, color.rgb), color.a);
}
vec4 differenceBlend(vec4 base, vec4 color) {
    return mixBlend(base, abs(base.rgb - color.rgb), color.a);
}
vec4 hardLightBlend(vec4 base, vec4 color) {
    return mixBlend(base, overlay(color.rgb, base.rgb), color.a);
}
vec4 multiplyBlend(vec4 base, vec4 color) {
    return mixBlend(base, base.rgb * color.rgb, color.a);
}
vec4 normalBlend(vec4 base, vec4 color) {
    return mixBlend(base, color.rgb, color.a);
}
vec4 overlayBlend(vec4 base, vec4 color) {
    return mixBlend(base, overlay(base.rgb, color.rgb), color.a);
}
vec4 softLightBlend(vec4 base, vec4 color) {
    return mixBlend(base, softLight(base.rgb, color.rgb), color.a);
}
vec4 multiplyBlend(vec4 base, sampler2D tex, vec2 uv, float alpha) {
    vec4 t = texture2D(tex, uv);
    return multiplyBlend(base, vec4(t.rgb, t.a * alpha));
}
vec4 overlayBlend(vec4 base, sampler2D tex, vec2 uv, float alpha) {
    vec4 t = texture2D(tex, uv);
    return overlayBlend(base, vec4(t.rgb, t.a * alpha));
}
vec4 softLightBlend(vec4 base, sampler2D tex, vec2 uv, float alpha) {
    vec4 t = texture2D(tex, uv);
    return softLightBlend(base, vec4(t.rgb, t.a * alpha));
}

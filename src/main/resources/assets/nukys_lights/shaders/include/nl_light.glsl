// Lightmap sampling for packed light carrying an RGB565 tint (LightVolume.packedLight).
// uv.x is the low 16 bits of the packed value and uv.y the high 16 bits: the low byte of each
// is the block and sky light, the high bytes hold the tint (low byte in uv.x, high byte in uv.y).
vec4 nl_sample_lightmap(sampler2D lightMap, ivec2 uv) {
    vec2 levels = vec2(uv.x & 0xFF, uv.y & 0xFF);
    vec4 color = texture(lightMap, clamp(levels / 256.0 + 0.5 / 16.0, vec2(0.5 / 16.0), vec2(15.5 / 16.0)));
    int tint = ((uv.x >> 8) & 0xFF) | (((uv.y >> 8) & 0xFF) << 8);
    if (tint != 0) color.rgb *= vec3(tint & 31, (tint >> 5) & 63, (tint >> 11) & 31) / vec3(31.0, 63.0, 31.0);
    return color;
}

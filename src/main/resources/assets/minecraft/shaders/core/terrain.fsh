#version 330

// Terrain with coloured light added to the vanilla lightmap.
uniform sampler2D Sampler0;
uniform sampler2D Sampler2;

// Near volume, 98 x 2401 RGBA8 (LightVolume.upload). Cell (x, y, z) of the 49^3 volume is at
// pixel (x, y + 49 * z) for world light and (49 + x, y + 49 * z) for personal light. RGB is the
// light, alpha marks cells that have any.
uniform sampler2D u_NLVolume;
// Far field atlas, 1024 wide (FarField.uploadDirty). Page id p is a 16 x 256 tile at
// (p % 64 * 16, p / 64 * 256); voxel (x, y, z) of its 16^3 section is at (x, y + 16 * z) in the
// tile. Alpha marks voxels that have any light.
uniform sampler2D u_NLAtlas;
// Section lookup, tableSlots * 2 x 1 (FarField.uploadTable): open addressing with linear probing
// from hash(x, y, z) & (tableSlots - 1), on section coordinates relative to the anchor. Even
// pixel 2 * slot holds (x + 128, y + 128, z + 128) in RGB with alpha 1, or all 0 when empty;
// odd pixel 2 * slot + 1 holds the page id as R = id & 255, G = id >> 8.
uniform sampler2D u_NLSections;

// Volume origin relative to the camera (xyz) and mode (w): 0 invalid, 1 complete, 2 truncated.
layout(std140) uniform u_NLParams {
    vec4 NLOrigin;
};

// Camera relative to the anchor section's origin (xyz) and tableSlots (w); anchor section (xyz)
// and mode (w): 0 off, 1 FAST, 2 otherwise.
layout(std140) uniform u_NLFarParams {
    vec4 NLFarCamera;
    vec4 NLFarAnchor;
};

in vec3 nlPos;
in vec4 vertexColor;
in vec2 texCoord0;
in vec2 texCoord2;

out vec4 fragColor;

const int SIZE = 49;

// FarField.hash; int multiplication wraps like Java's.
int nl_hash(ivec3 s) {
    return s.x * 73471 ^ s.y * 19349663 ^ s.z * 83492791;
}

// FarField.sample: the light of one block from the far field, or 0 where none is stored.
vec3 nl_far(vec3 p) {
    if (NLFarAnchor.w == 0.0) return vec3(0.0);
    // Block relative to the anchor section's origin.
    ivec3 b = ivec3(floor(p + NLFarCamera.xyz));
    ivec3 s = ivec3(floor(vec3(b) / 16.0));
    if (any(greaterThan(abs(s), ivec3(127)))) return vec3(0.0);
    ivec3 local = b - s * 16;
    int slots = int(NLFarCamera.w);
    int slot = nl_hash(s) & (slots - 1);
    for (int n = 0; n < slots; n++) {
        vec4 key = texelFetch(u_NLSections, ivec2(slot * 2, 0), 0);
        if (key.a == 0.0) break;
        if (ivec3(round(key.rgb * 255.0)) - 128 == s) {
            ivec2 idBytes = ivec2(round(texelFetch(u_NLSections, ivec2(slot * 2 + 1, 0), 0).rg * 255.0));
            int id = idBytes.x | idBytes.y << 8;
            ivec2 tile = ivec2(id % 64 * 16, id / 64 * 256);
            return texelFetch(u_NLAtlas, tile + ivec2(local.x, local.y + 16 * local.z), 0).rgb;
        }
        slot = (slot + 1) & (slots - 1);
    }
    return vec3(0.0);
}

// LightVolume.sample: the near volume faded into the far field near its edges, plus personal light.
vec3 nl_light(vec3 p) {
    vec3 far = nl_far(p);
    if (NLOrigin.w == 0.0) return far;
    ivec3 c = ivec3(floor(p - NLOrigin.xyz));
    if (any(lessThan(c, ivec3(0))) || any(greaterThanEqual(c, ivec3(SIZE)))) return far;
    vec4 world = texelFetch(u_NLVolume, ivec2(c.x, c.y + SIZE * c.z), 0);
    vec3 personal = texelFetch(u_NLVolume, ivec2(SIZE + c.x, c.y + SIZE * c.z), 0).rgb;
    // Cells within 15 of an edge use the far field; from there to 19 the near volume fades in.
    // A truncated volume (mode 2) uses the far field alone.
    int edge = min(min(min(c.x, c.y), c.z), min(min(SIZE - 1 - c.x, SIZE - 1 - c.y), SIZE - 1 - c.z));
    float t = clamp(float(edge - 15) / 4.0, 0.0, 1.0);
    float weight = NLOrigin.w == 1.0 ? t * t * (3.0 - 2.0 * t) : 0.0;
    // A lit near cell over a dark far field is used outright.
    if (far == vec3(0.0) && world.a > 0.0) weight = 1.0;
    return mix(far, world.rgb, weight) + personal;
}

void main() {
    // Faces lie on cell boundaries, so the light is read half a block out from the face, on the
    // side facing the camera.
    vec3 normal = normalize(cross(dFdx(nlPos), dFdy(nlPos)));
    if (dot(normal, nlPos) > 0.0) normal = -normal;
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    if (color.a < 0.1) discard;
    vec3 lightmap = texture(Sampler2, clamp(texCoord2 / 256.0 + 0.5 / 16.0, vec2(0.5 / 16.0), vec2(15.5 / 16.0))).rgb;
    vec3 light = min(lightmap + nl_light(nlPos + 0.5 * normal), vec3(1.0));
    fragColor = vec4(color.rgb * light, color.a);
}

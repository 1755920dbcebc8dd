#version 330

// Terrain with coloured light: passes the camera-relative position on to the fragment shader,
// which looks the light up in the near volume and the far field.
in vec3 Position;
in vec4 Color;
in vec2 UV0;
in ivec2 UV2;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
// Chunk origin relative to the camera, so Position + ChunkOffset is relative to the camera.
uniform vec3 ChunkOffset;

out vec3 nlPos;
out vec4 vertexColor;
out vec2 texCoord0;
out vec2 texCoord2;

void main() {
    nlPos = Position + ChunkOffset;
    gl_Position = ProjMat * ModelViewMat * vec4(nlPos, 1.0);
    vertexColor = Color;
    texCoord0 = UV0;
    // Block and sky light, 16 units per level.
    texCoord2 = vec2(UV2);
}

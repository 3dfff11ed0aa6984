// Stand-in for the Aliyun short-video SDK's EffectFilter (served by no registry): an animated filter an editor
// restores with a project.
package com.aliyun.struct.effect;

public class EffectFilter {
}

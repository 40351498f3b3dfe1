/*
 * Fallback scene: it marks itself enabled when opened and then stays enabled.
 */
package com.meizu.push.stack.scenes;

/**
 * Normal
 *
 */
public class NormalScenes extends Scenes{

    public NormalScenes(ScenesModule module) {
        super(module, ScenesModule.SceneType.NORMAL);
    }

	@Override
	public void onOpen() {
	    enabled = true;
	    module.updateScene();
	}
}

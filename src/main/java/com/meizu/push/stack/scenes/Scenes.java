/*
 * Base scene with an enabled flag and a fixed type; subclasses set the flag and call the module's
 * updateScene, which picks the active scene.
 */
package com.meizu.push.stack.scenes;

import com.meizu.push.connection.ConnectionListener;

/**
 * 场景基类.
 */
public abstract class Scenes implements ConnectionListener{
    protected ScenesModule module;
    protected boolean enabled = false;
    protected ScenesModule.SceneType type;
    
    public Scenes(ScenesModule module, ScenesModule.SceneType type) {
        this.module = module;
        this.type = type;
    }
    
    @Override
    public void onOpen() {
    }
    @Override
    public void onClose() {
    }
    
    boolean isEnabled(){
        return enabled;
    }

}

/*
 * Switches the IM scene on or off from the "im_scenes" boolean preference. It reads the current
 * value when the scene opens and then follows changes to the preference until it closes, asking
 * the module to recompute the scene only when the value actually flips.
 */
package com.meizu.push.stack.scenes;

import android.content.SharedPreferences;

/**
 * Communication.
 */
public class ImScenes extends Scenes implements SharedPreferences.OnSharedPreferenceChangeListener{
    
    public ImScenes(ScenesModule module) {
        super(module, ScenesModule.SceneType.IM);
    }

    @Override
    public void onOpen() {
        module.preferences.registerOnSharedPreferenceChangeListener(this);
        // Applies the stored value at once, because the listener fires only on later changes.
        onSharedPreferenceChanged(module.preferences, "im_scenes");
    }

    @Override
    public void onClose() {
        module.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if("im_scenes".equals(key)){
            // The current state is the default, so a missing key leaves the scene unchanged.
            boolean enabled = sharedPreferences.getBoolean(key, this.enabled);
            if(enabled != this.enabled){
                this.enabled = enabled;
                module.updateScene();
            }
        }
    }
}

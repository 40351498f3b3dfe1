/*
 * Owns the scenes and turns their enabled flags into one active SceneType. The scenes are kept in
 * a fixed priority order: IM, night, weak network, normal. Loading hooks this module into the
 * stack manager's channel-state and ping listeners and opens each scene; unloading reverses this.
 * Channel state and screen changes are forwarded only to the scenes that need them. updateScene
 * posts one shared Event object whose type is changed in place.
 */
package com.meizu.push.stack.scenes;

import android.content.SharedPreferences;

import com.meizu.push.common.async.event.EventModule;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.stack.PingService;
import com.meizu.push.stack.StackManager;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.io.PushChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the active scene and posts an event when it changes.
 *
 */
public class ScenesModule extends EventModule implements PingService.PingListener, Channel.StateListener {
    private String tag = "ScenesModule";
    
    protected SharedPreferences preferences;
    protected StackManager stackManager;
    private List<Scenes> scenes;
    private List<Channel.StateListener> connectionListeners;
    private List<PingService.PingListener> pingListeners;
    /**
     * A single Event instance is reused; it is null until the first updateScene call.
     */
    private Event event;

    public static enum SceneType {
        IM, NIGHT, LOW_BATTERY, WEAK_NETWORK, NORMAL
    }

    public static class Event {
        SceneType type;

        public Event(SceneType type) {
            this.type = type;
        }

        public SceneType getType() {
            return type;
        }
        
        @Override
        public String toString() {
            // Reports only the scene type.
            return "ScenesModule.Event{mType=" + type + "}";
        }
    }

    public ScenesModule(StackManager stackManager, SharedPreferences preferences) {
        this.stackManager = stackManager;
        this.preferences = preferences;
        this.scenes = new ArrayList<Scenes>();
        this.connectionListeners = new ArrayList<Channel.StateListener>();
        this.pingListeners = new ArrayList<PingService.PingListener>();

        // scenes are listed by priority; the first enabled one wins
        scenes.add(new ImScenes(this));
        // The night scene receives both channel-state and screen callbacks; the weak-network scene
        // receives only channel-state callbacks.
        NightScenes nightScenes = new NightScenes(this);
        scenes.add(nightScenes);
        connectionListeners.add(nightScenes);
        pingListeners.add(nightScenes);
        final WeakNetworkScenes weakNetworkScenes = new WeakNetworkScenes(this);
        scenes.add(weakNetworkScenes);
        connectionListeners.add(weakNetworkScenes);
        scenes.add(new NormalScenes(this));
    }

    @Override
    protected void onLoad() {
        Logger3.debug(tag, "onLoad");
        stackManager.addChannelStateListener(this);
        stackManager.addPingListener(this);
        // Scenes are opened in priority order; an open may call updateScene, for example IM with
        // its preference set or normal, which always does.
        for (ConnectionListener listener : scenes) {
            listener.onOpen();
        }
    }

    @Override
    protected void onUnload() {
        Logger3.debug(tag, "onUnload");
        for (ConnectionListener listener : scenes) {
            listener.onClose();
        }
        stackManager.removeChannelStateListener(this);
        stackManager.removePingListener(this);
    }
    
    @Override
    protected Class<?> getEventClass() {
        return Event.class;
    }

    @Override
    protected Object getEvent() {
        return event;
    }

    @Override
    public void onStateChanged(PushChannel.ChannelState state) {
        // Forwards to the night and weak-network scenes only.
        for(Channel.StateListener listener : connectionListeners){
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onScreenChanged(boolean screenOn) {
        // Only the night scene reacts to screen changes.
        for (PingService.PingListener listener : pingListeners) {
            listener.onScreenChanged(screenOn);
        }
    }

    /**
     * The first enabled scene in list order wins. Because the normal scene stays enabled once
     * opened, NORMAL is chosen whenever IM, night and weak network are all off.
     */
    void updateScene() {
        SceneType sceneType = SceneType.NORMAL;
        for (Scenes s : scenes) {
            if (s.isEnabled()) {
                sceneType = s.type;
                break;
            }
        }

        // The first call always posts; after that, the event is posted only when the type changes.
        if (this.event == null) {
            if (this.event == null) {
                this.event = new Event(sceneType);
            }
            this.postEvent(event);
        } else {
            if (sceneType != this.event.type) {
                this.event.type = sceneType;
                this.postEvent(event);
            }
        }
    }

}

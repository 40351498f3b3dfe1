/*
 * Swaps a content view in its parent for one of four status layouts and back again. A Builder is
 * made around the content view and collects layout resources, clickable child ids, colours and one
 * click listener. build hands that Builder to the manager, which keeps it and reads it on each
 * show. Each status layout is made on its first show and kept after that, so its click listeners
 * are wired only once. Every show call goes through showLayout, which puts the requested view at
 * the index the current view held, with the content view's layout params, and records it as
 * current.
 */
package com.renrono.acg.video.statusManager;

import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of the page states (loading, empty, error, logged out) in the place of a content
 * view: the state's layout takes the content view's slot in its parent, and showSuccessLayout
 * puts the content view back.
 */
public class StatusLayoutManager {
    /**
     * 0 means "not set" for every colour here: inflate and clickView skip the colour call when
     * they get it, so a fully transparent colour (ARGB 0) can't be applied through the Builder.
     */
    private static final int NO_COLOR = 0;

    /**
     * Kept by reference and read on every show, so setter calls made on the Builder after build
     * still affect layouts not yet created.
     */
    private final Builder builder;
    /**
     * The view that now fills the slot. It starts as the content view, so the first show replaces
     * the content view itself; showLayout takes its parent and index from it.
     */
    private View currentLayout;
    /**
     * Each of these stays null until its first show, then is reused, so inflation and listener
     * wiring happen once per layout.
     */
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private View unLoginLayout;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        this.currentLayout = builder.contentLayout;
    }

    public void showSuccessLayout() {
        showLayout(builder.contentLayout);
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            // Built in code, not inflated: a FrameLayout holding a centred, wrap-content
            // ProgressBar, made with the content view's context.
            FrameLayout layout = new FrameLayout(builder.contentLayout.getContext());
            layout.addView(new ProgressBar(layout.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingLayout = layout;
        }
        showLayout(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = inflate(builder.emptyLayoutId, builder.emptyBackgroundColor);
            // clickView falls back to the whole layout when no id is set or the id is not found,
            // so there is always a view to take the listener.
            View click = clickView(emptyLayout, builder.emptyClickViewId, builder.emptyClickViewTextColor);
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after this layout was made
                    // still gets the click; with none set, the click does nothing.
                    if (builder.listener != null) {
                        builder.listener.onEmptyChildClick(v);
                    }
                }
            });
        }
        showLayout(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = inflate(builder.errorLayoutId, builder.errorBackgroundColor);
            View click = clickView(errorLayout, builder.errorClickViewId, builder.errorClickViewTextColor);
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onErrorChildClick(v);
                    }
                }
            });
            // Wired only when an id was set, because findViewById gives null for NO_ID and
            // setOnClickListener on null would throw.
            if (builder.errorBackViewId != View.NO_ID) {
                errorLayout.findViewById(builder.errorBackViewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.listener != null) {
                            builder.listener.onErrorBackClick(v);
                        }
                    }
                });
            }
        }
        showLayout(errorLayout);
    }

    public void showUnLoginLayout() {
        if (unLoginLayout == null) {
            unLoginLayout = inflate(builder.unLoginLayoutId, builder.unLoginBackgroundColor);
            // The Builder holds no text colour for the logged-out click view, so its text colour
            // is left as inflated.
            View click = clickView(unLoginLayout, builder.unLoginClickViewId, NO_COLOR);
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onUnLoginChildClick(v);
                    }
                }
            });
        }
        showLayout(unLoginLayout);
    }

    private View inflate(@LayoutRes int layoutId, int backgroundColor) {
        // With a null root the inflated root's own layout_ attributes are dropped; showLayout
        // gives it the content view's params instead.
        View view = LayoutInflater.from(builder.contentLayout.getContext()).inflate(layoutId, null);
        if (backgroundColor != NO_COLOR) {
            view.setBackgroundColor(backgroundColor);
        }
        return view;
    }

    /** The view given by id, else the whole layout. */
    private static View clickView(View layout, int id, int textColor) {
        // NO_ID skips the lookup; an id not present in the layout also yields null, and both cases
        // fall back to the layout.
        View view = id != View.NO_ID ? layout.findViewById(id) : null;
        if (view == null) {
            view = layout;
        }
        // Applied only when a colour was set and the chosen view is a TextView (Button is one); on
        // any other view the colour is ignored.
        if (textColor != NO_COLOR && view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
        return view;
    }

    private void showLayout(View layout) {
        // Showing the current view again does nothing, e.g. two showLoadingLayout calls in a row
        // add the loading view once.
        if (layout == currentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        // A current view not yet attached gives no parent: nothing is swapped and currentLayout
        // stays as it was, so a later call can try again.
        if (parent == null) {
            return;
        }
        // Index taken before removal so the new view lands in the same place among siblings, e.g.
        // a content view at index 1 of 3 children is replaced at index 1.
        int index = parent.indexOfChild(currentLayout);
        // Every status layout gets the content view's params, so it takes the same size and
        // position rules inside this parent.
        ViewGroup.LayoutParams params = builder.contentLayout.getLayoutParams();
        parent.removeView(currentLayout);
        // A view can have only one parent and addView throws otherwise, so a layout still attached
        // somewhere is detached first.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, params);
        // Updated only after the swap, so the next call removes this view and reuses its index.
        currentLayout = layout;
    }

    public static class Builder {
        /**
         * Its context builds every status layout, its params size them, and it is the view
         * showSuccessLayout puts back.
         */
        private final View contentLayout;
        private OnStatusChildClickListener listener;
        /**
         * Layout resource ids; each stays 0 until its setter is called.
         */
        private int emptyLayoutId;
        private int errorLayoutId;
        private int unLoginLayoutId;
        /**
         * NO_ID here means no dedicated click view: the whole status layout takes the click.
         */
        private int emptyClickViewId = View.NO_ID;
        private int errorClickViewId = View.NO_ID;
        private int unLoginClickViewId = View.NO_ID;
        /**
         * NO_ID leaves the error layout's back view without a listener.
         */
        private int errorBackViewId = View.NO_ID;
        /**
         * NO_COLOR keeps the background or text colour the inflated layout already has.
         */
        private int emptyBackgroundColor = NO_COLOR;
        private int errorBackgroundColor = NO_COLOR;
        private int unLoginBackgroundColor = NO_COLOR;
        private int emptyClickViewTextColor = NO_COLOR;
        private int errorClickViewTextColor = NO_COLOR;

        /**
         * The content view must be attached to a parent before a show call, or showLayout returns
         * without swapping.
         */
        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEmptyLayout(@LayoutRes int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder setUnLoginLayout(@LayoutRes int layoutId) {
            unLoginLayoutId = layoutId;
            return this;
        }

        public Builder setErrorClickViewID(int viewId) {
            errorClickViewId = viewId;
            return this;
        }

        public Builder setErrorBackViewID(int viewId) {
            errorBackViewId = viewId;
            return this;
        }

        public Builder setUnLoginClickViewID(int viewId) {
            unLoginClickViewId = viewId;
            return this;
        }

        public Builder setEmptyLayoutBackgroundColor(int color) {
            emptyBackgroundColor = color;
            return this;
        }

        public Builder setErrorLayoutBackgroundColor(int color) {
            errorBackgroundColor = color;
            return this;
        }

        public Builder setUnLoginLayoutBackgroundColor(int color) {
            unLoginBackgroundColor = color;
            return this;
        }

        public Builder setEmptyClickViewTextColor(int color) {
            emptyClickViewTextColor = color;
            return this;
        }

        public Builder setErrorClickViewTextColor(int color) {
            errorClickViewTextColor = color;
            return this;
        }

        /**
         * The manager keeps this Builder rather than copying its fields.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}

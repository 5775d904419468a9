package com.mitavio.ui.anim;

import java.awt.Component;

/**
 * Implemented by a component shown inside an animated container, to hear when the container's
 * entering animation has finished.
 */
public interface CompAnimBehavierListener {

    void onEnterDone(Component container);
}

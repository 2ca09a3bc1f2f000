/*
 * Robolectric tests for animation driven by RendererStandIn's frame loop, which runs every 16 ms
 * on the main looper and calls AbstractNodeAnimator.onLoop and NativeHelper.onFrame. Each test
 * puts a group on screen first and then advances time with frames. The tests cover view animations
 * that leave their end values on the view, and node animators' start delay, loop count, direction,
 * end and cancel. They also cover frame listeners, ScrollHelper and the GDebug counters.
 */
package inair.view;

import static inair.app.TestApps.frames;
import static org.junit.Assert.*;

import android.animation.Animator;

import inair.app.TestApps;
import inair.gui.AbstractNodeAnimator;
import inair.gui.ColorNode;
import inair.gui.NativeHelper;
import inair.gui.NodeAlphaAnimator;
import inair.gui.ScrollHelper;
import inair.internal.GDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class AnimationTest {

    @Test
    public void viewAnimationsRunOnFramesAndLeaveTheirValuesOnTheView() throws Exception {
        UIViewGroup group = ViewTest.screen();
        UIRectView rect = new UIRectView(group.getContext());
        group.addView(rect);
        rect.attachNode();

        UIAnimation.createAlphaAnimation(rect, 0.2f, 300).start();
        frames(150);
        // Halfway through, the view still reports alpha 1 while its render node sits between 1 and
        // 0.2; the view takes the final value only when the animation ends.
        assertEquals(1f, rect.getAlpha(), 0f);
        assertTrue(rect.mRenderNode.getAlpha() < 1f && rect.mRenderNode.getAlpha() > 0.2f);
        frames(200);
        assertEquals(0.2f, rect.getAlpha(), 0.0001f);

        float[] moved = UIAnimation.identityMatrix();
        moved[14] = -50;
        // One animator drives both transform and alpha over 200; after 300 it has stopped and the
        // view holds both end values.
        Animator both = UIAnimation.createAnimationForView(rect, moved, 0.6f, 200);
        both.start();
        frames(300);
        assertFalse(both.isRunning());
        assertArrayEquals(moved, rect.getTransform(), 0.0001f);
        assertEquals(0.6f, rect.getAlpha(), 0.0001f);
    }

    /**
     * Builds an alpha animator with explicit start and end values and with
     * setUseCurrentStateAtStart(false), so the runs below start from the given value.
     */
    static NodeAlphaAnimator fade(ColorNode node, float from, float to, long duration) {
        NodeAlphaAnimator anim = new NodeAlphaAnimator();
        anim.setTargetNode(node);
        anim.setUseCurrentStateAtStart(false);
        anim.setStartAlpha(from);
        anim.setEndAlpha(to);
        anim.setDuration(duration);
        return anim;
    }

    @Test
    public void animatorsWaitTheirDelayAndRunTheirLoops() throws Exception {
        ViewTest.screen();
        ColorNode node = new ColorNode();
        NodeAlphaAnimator delayed = fade(node, 0, 1, 100);
        delayed.setStartDelay(200);
        delayed.start();
        frames(150);
        // At 150, still inside the 200 delay, the node keeps its alpha 1, not the start value 0.
        assertEquals(1f, node.getAlpha(), 0f); // untouched
        frames(100);
        // At 250 the animator is 50 into its 100 run, so alpha lies strictly between 0 and 1.
        assertTrue(node.getAlpha() > 0f && node.getAlpha() < 1f);
        frames(100);
        assertFalse(delayed.isRunning());
        assertEquals(1f, node.getAlpha(), 0f);

        NodeAlphaAnimator looping = fade(node, 0, 1, 100);
        looping.setLoopCount(3);
        looping.start();
        // Three loops of 100 take 300: the animator is still running at 250 and has stopped by
        // 350.
        frames(250);
        assertTrue(looping.isRunning());
        frames(100);
        assertFalse(looping.isRunning());
    }

    @Test
    public void endAppliesTheLastFrameOfItsDirectionAndCancelDoesNot() throws Exception {
        ViewTest.screen();
        ColorNode node = new ColorNode();
        NodeAlphaAnimator backward = fade(node, 0.2f, 0.8f, 1000);
        backward.setDirection(AbstractNodeAnimator.Direction.Backward);
        backward.start();
        frames(100);
        // Backward runs from the end value toward the start, so 100 into a 1000 run the alpha is
        // just below 0.8.
        assertTrue(node.getAlpha() > 0.7f && node.getAlpha() < 0.8f);
        backward.end();
        // end jumps to the last frame of the animator's direction, which for Backward is the start
        // value 0.2.
        assertEquals(0.2f, node.getAlpha(), 0f);

        NodeAlphaAnimator canceled = fade(node, 0, 1, 1000);
        canceled.start();
        frames(500);
        float reached = node.getAlpha();
        canceled.cancel();
        frames(600);
        // cancel leaves alpha where it was, and 600 more frames do not move it.
        assertEquals(reached, node.getAlpha(), 0f);
        assertTrue(reached > 0 && reached < 1);
    }

    @Test
    public void frameListenersCountersAndHelpersReachTheRenderer() {
        ViewTest.screen();
        int[] frames = {0};
        NativeHelper.addOnFrameListener(() -> frames[0]++);
        frames(160);
        // With a frame every 16 ms, at least nine listener calls are required, allowing slack in
        // where the first frame falls.
        assertTrue(frames[0] >= 9);

        ScrollHelper scroll = new ScrollHelper(new ColorNode());
        scroll.setEnabled(true);
        scroll.setBounds(0, 100);
        scroll.motionStart(0, 0);
        scroll.motionEnd(10, 16);
        NativeHelper.dumpProfilingData("profile.txt");

        GDebug debug = GDebug.getInstance();
        debug.reset();
        debug.putInt(1, 5);
        debug.putInt(1, 9);
        debug.updateAddInt(1, 3);
        debug.updateMinusInt(1, 1);
        debug.updateAddInt(2, 3);
        // 7 is 5 + 3 − 1: the second putInt on key 1 leaves the 5 in place rather than writing 9.
        assertEquals(7, debug.getInt(1));
        // updateAddInt on a key that was never put does not create it, so reading key 2 throws;
        // reading key 1 after reset throws the same way.
        assertThrows(NullPointerException.class, () -> debug.getInt(2));
        debug.reset();
        assertThrows(NullPointerException.class, () -> debug.getInt(1));
    }
}

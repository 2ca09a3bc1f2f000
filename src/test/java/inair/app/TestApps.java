package inair.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import inair.data.ViewModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * The application, activities, fragments and view model that the tests run as an app does. Each
 * test sets the onInitialize hook it needs.
 */
public class TestApps {

    /** Moves Robolectric's clock on, running the renderer stand-in's frames on the way. */
    public static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Binder.init runs once per process and Robolectric makes a new application for every test
     * in the same class loader, so each new test application forgets the previous one's kernel.
     */
    public static class App extends InAiRApplication {
        public int initializeCalls;

        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                Field kernel = Binder.class.getDeclaredField("_kernel");
                kernel.setAccessible(true);
                kernel.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void onInitialize(InAiRApplication application) {
            initializeCalls++;
        }
    }

    public static class Layout extends IABaseLayout {
        public static Consumer<Layout> init = layout -> { };
        public int debugKey = -1;

        @Override
        public void onInitialize(Bundle bundle) {
            init.accept(this);
        }

        @Override
        public void processDebugKeyPress(int id) {
            debugKey = id;
        }
    }

    public static class Layered extends IALayeredNavigation {
        public static Consumer<Layered> init = layered -> { };
        public int debugKey = -1;

        @Override
        public void onInitialize(Bundle bundle) {
            init.accept(this);
        }

        @Override
        public void processDebugKeyPress(int id) {
            debugKey = id;
        }
    }

    public static class Layer extends IABaseLayeredItem {
        final Consumer<Layer> init;

        public Layer(Consumer<Layer> init) {
            this.init = init;
        }

        @Override
        public void onInitialize(Bundle bundle) {
            init.accept(this);
        }
    }

    public static class Child extends IAChildLayout {
        final Consumer<Child> init;

        public Child(Consumer<Child> init) {
            this.init = init;
        }

        @Override
        public void onInitialize(Bundle bundle) {
            init.accept(this);
        }
    }

    public static class Model extends ViewModel {
        float opacity = 0.5f;
        String title = "first";

        public float getOpacity() {
            return opacity;
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
            notifyPropertyChanged("opacity");
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
            notifyPropertyChanged("title");
        }
    }
}

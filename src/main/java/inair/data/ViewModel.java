package inair.data;

import android.content.res.Resources;

import inair.app.InAiRApplication;

public abstract class ViewModel extends NotifyPropertyChanged {

    protected final Resources resources;

    /**
     * Access to the application resources
     */
    public ViewModel() {
        // Reads the application resources at construction time, so the application context must be
        // available by then.
        this.resources =  InAiRApplication.getAppContext().getResources();
    }

    /**
     * Fires property Changed for all structure observation
     *
     * @param propertyName
     */
    @SuppressWarnings("unchecked")
    protected void notifyPropertyChanged(String propertyName) {
        // The name must equal a binding path exactly, for example "title" for getTitle.
        propertyChanged.raise(this, new PropertyChangedEventArgs(propertyName));
    }
}

package inair.data;

/**
 * Describes the signature of Property Changed callback.
 */
public interface PropertyChangedCallback {

    /**
     * This action is executed everytime the dependecy Property is changed.
     */
    void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs arg);
}

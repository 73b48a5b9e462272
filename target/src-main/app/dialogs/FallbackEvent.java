package app.dialogs;

// Posted when the info sheet could not start the picker activity.
public class FallbackEvent {

}

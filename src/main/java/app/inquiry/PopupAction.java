package app.inquiry;

/** What a start-up inquiry popup offers. */
public enum PopupAction {
    RESUME_DOWNLOAD,
    START_PLAY,
    CONTINUE_PLAY,
    CONTINUE_BROWSE
}

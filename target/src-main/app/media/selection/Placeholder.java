package app.media.selection;

public final class Placeholder {}

package app.config;

public final class ThreadNames {
}

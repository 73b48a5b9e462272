package app.tag;

public final class ModuleTag {
}

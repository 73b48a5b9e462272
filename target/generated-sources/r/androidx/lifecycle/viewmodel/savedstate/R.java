package androidx.lifecycle.viewmodel.savedstate;

public final class R {
  public static final class id {
    public static int view_tree_saved_state_registry_owner = 0x7f0d001a;
    public static int view_tree_view_model_store_owner = 0x7f0d001c;
  }
}

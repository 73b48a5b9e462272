package app.listener;

import java.io.File;

public interface FileCopyListener {
  void onFileCopied (File fileIn, File fileOut);
}

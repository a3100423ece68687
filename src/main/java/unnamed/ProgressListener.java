package unnamed;

/**
 * Receives a progress value; ProgressFrame reports to ActionHandler objects instead.
 */
public interface ProgressListener {
	public void onProgress(int progress);
}

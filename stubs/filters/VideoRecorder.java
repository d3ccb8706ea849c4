// Stand-in for the renderer's recording stage: it cannot encode frames without GL, so it creates
// the video file on start and closes it on stop.
package filters;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRecorder extends FilterStage {
    private FileOutputStream output;

    public void startRecording(String path, int width, int height) {
        try {
            output = new FileOutputStream(path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopRecording() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }
}

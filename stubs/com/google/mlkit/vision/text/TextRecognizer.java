// Stand-in for Google ML Kit: recognises text by handing the picture to Debian's tesseract.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {
    private final String language;

    TextRecognizer(@NonNull String language) {
        this.language = language;
    }

    /**
     * Runs `tesseract <png> stdout -l <language>` on the picture, in the calling thread,
     * and returns a task that is already complete: one block per paragraph (paragraphs are
     * separated by blank lines; the lines of a paragraph are trimmed and joined with one space).
     * Any failure (picture not written, tesseract missing or exiting non-zero, e.g. for a missing
     * language pack) fails the task with MlKitException(message, UNKNOWN).
     */
    @NonNull
    public Task<Text> process(@NonNull InputImage image) {
        // Blocks the caller until tesseract exits; ML Kit returns a pending task at once.
        try {
            String output = runTesseract(image.getBitmap());
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String paragraph : paragraphs(output)) {
                blocks.add(new Text.TextBlock(paragraph));
            }
            return Task.forResult(new Text(blocks));
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return Task.forException(new MlKitException(
                    "Text recognition (" + language + ") failed: " + e.getMessage(), MlKitException.UNKNOWN));
        }
    }

    private String runTesseract(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr-", ".png");
        File errors = File.createTempFile("ocr-", ".err");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("cannot write the picture as PNG");
                }
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", language)
                    .redirectError(errors)
                    .start();
            process.getOutputStream().close();
            byte[] stdout = process.getInputStream().readAllBytes();
            int exit = process.waitFor();
            if (exit != 0) {
                String message = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException("tesseract exited with " + exit + ": " + message);
            }
            return new String(stdout, StandardCharsets.UTF_8);
        } finally {
            png.delete();
            errors.delete();
        }
    }

    /** Blank-line separated paragraphs of the output, each one line, empty ones dropped. */
    static List<String> paragraphs(String output) {
        List<String> paragraphs = new ArrayList<>();
        for (String paragraph : output.split("\\n\\s*\\n")) {
            String text = paragraph.trim().replaceAll("\\s*\\n\\s*", " ");
            if (!text.isEmpty()) {
                paragraphs.add(text);
            }
        }
        return paragraphs;
    }
}

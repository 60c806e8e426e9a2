/*
 * Moves a dictionary component's file to another storage volume as an Rx Action. run looks up
 * where the component is stored. It acts only when that is a plain file, the target volume exists
 * and the destination path differs from the source. It then checks free space, copies the bytes
 * through file channels and deletes the source. Every failure, checked or not, leaves run as the
 * original throwable through rethrow.
 */
package app.async;

import com.galmefen.dictionary_manager.ComponentCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import com.galmefen.dictionary_manager.DictionaryEntry;
import storage.StorageException;
import fileutils.FileUtils;
import locations.ComponentLocation;
import app.resource.FileLocation;
import storage.CopyRequest;
import volumes.StorageVolume;
import io.reactivex.functions.Action;

public final class FileCopyTask implements Action {

    public final ComponentCopier manager;
    public final CopyRequest request;

    public FileCopyTask(ComponentCopier manager, CopyRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            ComponentCopier manager1 = this.manager;
            CopyRequest request = this.request;
            DictionaryEntry component = request.component;
            ComponentStorage storage = manager1.storage;

            // Components stored anywhere other than a FileLocation are left untouched, and run
            // returns normally.
            ComponentLocation source = storage.findLocation(component);
            if (source instanceof FileLocation) {
                File oldDictionaryFile = ((FileLocation) source).file;
                // If targetId names no known volume, run ends quietly without copying.
                StorageVolume volume = storage.findVolume(request.targetId);
                if (volume != null) {
                    // The destination keeps the source file name under the volume path. For
                    // example, /a/dict.bin moving to volume /sd becomes /sd/dict.bin.
                    File newDictionaryFile = new File(volume.getPath() + "/" + oldDictionaryFile.getName());
                    // Equal paths mean the file is already on that volume. Copying it onto itself
                    // and then deleting the source would lose it.
                    if (!oldDictionaryFile.equals(newDictionaryFile)) {
                        // free space is checked on the nearest existing parent directory
                        File parentFile;
                        // Walks up to the nearest existing directory, because getFreeSpace reports
                        // 0 for a path that does not exist yet.
                        for (parentFile = newDictionaryFile.getParentFile(); parentFile != null && !parentFile.isDirectory(); parentFile = parentFile.getParentFile()) {}
                        // The nearest directory needs free space at least equal to the source
                        // length. A null parent means no ancestor exists, which also fails.
                        if (parentFile == null || parentFile.getFreeSpace() < oldDictionaryFile.length()) {
                            throw new StorageException("Not enough space to copy");
                        }

                        FileChannel input = new FileInputStream(oldDictionaryFile).getChannel();
                        FileChannel output;
                        try {
                            output = new FileOutputStream(newDictionaryFile).getChannel();
                        } catch (Throwable e) {
                            // If opening the output fails, the already opened input is closed
                            // before rethrowing so it does not leak.
                            input.close();
                            throw e;
                        }
                        try {
                            long size = input.size();
                            long position = 0L;
                            // transferTo may move fewer bytes than requested, so the loop resumes
                            // from the current position. A call that moves nothing is treated as
                            // failure instead of looping forever. For example, 10 MB copied at 4
                            // MB per call takes three calls.
                            while (position < size) {
                                long transferred = input.transferTo(position, size - position, output);
                                if (transferred <= 0L) {
                                    throw new StorageException("Copy incomplete");
                                }
                                position += transferred;
                            }
                        } catch (Throwable e) {
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                            throw e;
                        }
                        // Deletion happens only after the loop finishes and both channels are
                        // closed. Any earlier exception leaves the source file in place.
                        input.close();
                        if (output != null) {
                            output.close();
                        }

                        String absolutePath = oldDictionaryFile.getAbsolutePath();
                        FileUtils.delete(new File(absolutePath));
                    }
                }
            }
        } catch (Throwable undeclared) {
            // The caught throwable is thrown again unwrapped, so subscribers see the original
            // StorageException or IOException, not a RuntimeException.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T makes the compiler treat any Throwable as unchecked. At runtime the
     * original object is thrown, so the declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package resources;

import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DictionaryManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.resource.DictionaryLocation;
import app.resource.FileLocation;
import dictionary.files.DictionaryFileStore;
import fileio.NotEnoughSpaceException;
import io.reactivex.functions.Action;
import storage.StorageState;

/**
 * Moves the file of the state's component into the store of the state's volumes: it copies the
 * file and then deletes the original (app/async/FileCopyTask is the same job in an older version
 * of the file classes). Nothing happens when the component has no file (a bundled asset), no
 * store belongs to the volumes, or the file is already there.
 */
public final class ResourceLoader implements Action {

    public final DictionaryManagerImpl manager;
    public final StorageState state;

    public ResourceLoader(DictionaryManagerImpl manager, StorageState state) {
        this.manager = manager;
        this.state = state;
    }

    @Override
    public final void run() throws Exception {
        DictionaryEntry component = state.info;
        DictionaryLocation source = manager.fileLocator.openDictionaryFile(component);
        DictionaryFileStore target = manager.fileLocator.findSourceFor(state.volumes);
        if (source instanceof FileLocation && target != null) {
            File oldFile = ((FileLocation) source).file;
            File newFile = new File(target.getDirectory(), oldFile.getName());
            if (!oldFile.getAbsoluteFile().equals(newFile.getAbsoluteFile())) {
                // free space is checked on the nearest existing parent directory
                File parent = newFile.getParentFile();
                while (parent != null && !parent.isDirectory()) {
                    parent = parent.getParentFile();
                }
                if (parent == null || parent.getUsableSpace() < oldFile.length()) {
                    throw new NotEnoughSpaceException("Not enough space to move " + oldFile.getName());
                }
                newFile.getParentFile().mkdirs();
                try (FileChannel input = new FileInputStream(oldFile).getChannel();
                     FileChannel output = new FileOutputStream(newFile).getChannel()) {
                    long size = input.size();
                    long position = 0L;
                    while (position < size) {
                        long copied = input.transferTo(position, size - position, output);
                        if (copied <= 0L) {
                            throw new IOException("Copy incomplete");
                        }
                        position += copied;
                    }
                }
                // The original is deleted only after both channels have closed.
                oldFile.delete();
            }
        }
    }
}

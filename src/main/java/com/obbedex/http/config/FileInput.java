package com.obbedex.http.config;

import java.io.File;

/** One file of a multipart form: sent as the part named fileName; dirPath is the folder it lies in. */
public class FileInput {
    public String fileName;
    public String dirPath;
    public File file;

    public FileInput(String fileName, String dirPath, File file) {
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.file = file;
    }
}

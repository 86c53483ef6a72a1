package com.braviria.techiapplib.util

import java.io.File

class FileUtils {

    companion object {

        fun getOrCreateDir(directory: String): String {

            //create a file with directory name in internal storage folder
            val file = File(AppController.getInstance().filesDir, directory)

            //if file doesn't exists
            if (!file.exists()) {
                //make a directory with the given name
                file.mkdirs()
            }

            return file.path;
        }
    }
}

// Stand-in for PRDownloader (not served here): why a download failed (HTTP error status or I/O failure).
package com.downloader;

public class Error {
    private boolean serverError;
    private boolean connectionError;
    private String serverErrorMessage;
    private Exception connectionException;

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public void setServerErrorMessage(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public void setConnectionError(boolean connectionError) {
        this.connectionError = connectionError;
    }

    public void setConnectionException(Exception connectionException) {
        this.connectionException = connectionException;
    }

    @Override
    public String toString() {
        return serverError ? "server error: " + serverErrorMessage
                : connectionError ? "connection error: " + connectionException : "error";
    }
}

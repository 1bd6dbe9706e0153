/*
 * Receives progress as a transfer runs: bytes moved so far and the total.
 */
package com.alvoria.net;

public interface TransferListener {

	void onTransferProgress(long transferredSize, long totalSize);
}

/*
 * Downloads one URL into a local file by splitting it into equal byte ranges that
 * FileRangeDownloader workers fetch in parallel. run asks the server for the total length, sizes
 * the blocks, starts one worker per block, then polls the workers once a second and sums their
 * byte counts. Each sum is posted to progressHandler, which turns it into a percentage for the
 * NumberCallback on the handler's thread. setSuspend and waitAllThread clear the running flags so
 * the poll loop and the workers stop early.
 */
package com.veltavel.microPos.DownUpdate;

import android.os.Handler;
import android.os.Message;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.NumberCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private String url;
	private NumberCallback progressListener;
	private int threadCount;
	private String savePath;
	private FileRangeDownloader[] workers;
	/**
	 * Polling continues only while this stays true. setSuspend(false) or waitAllThread clears it.
	 */
	public boolean isdowanstate = true;
	private int blockSize;

	public DownloadThread(NumberCallback progressListener, String url, int threadCount, String savePath) {
		super();
		this.progressListener = progressListener;
		this.url = url;
		this.threadCount = threadCount;
		this.savePath = savePath;
	}

	public boolean getDownState() {
		return isdowanstate;
	}

	@Override
	public void run() {
		workers = new FileRangeDownloader[threadCount];
		try {

			URL downUrl = new URL(url);
			URLConnection connection = downUrl.openConnection();
			// A non-positive length, such as an unknown one, stops the download before any worker
			// starts, because the block size and the percentage both divide by it.
			contentLength = connection.getContentLength();
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			if (contentLength <= 0) {
				progressHandler.post(() -> ToastUtils.toast(MicroApplication.getInstance(), "下载路径异常"));
				return;
			}
			// Ceiling division makes the blocks cover every byte. For example, 10 bytes over 3
			// threads gives a block of 4 and ranges 0-3, 4-7 and 8-11; under HTTP range rules the
			// server shortens the last range to the real end.
			blockSize = (contentLength % threadCount) == 0 ? contentLength / threadCount : contentLength / threadCount + 1;

			File saveFile = new File(savePath);
			for (int threadId = 0; threadId < workers.length; threadId++) {
				workers[threadId] = new FileRangeDownloader(downUrl, saveFile, blockSize, threadId + 1);
				workers[threadId].setName("Thread:" + threadId);
				workers[threadId].start();
			}
			boolean notFinished = true;

			// The message is sent before the loop condition is checked again, so the final total
			// is still reported after every worker finishes.
			while (notFinished && isdowanstate) {

				notFinished = false;
				int downLength = 0;
				for (int threadId = 0; threadId < workers.length; threadId++) {
					downLength += workers[threadId].getDownloadLength();
					if (!workers[threadId].isCompleted()) {
						notFinished = true;
					}
				}

				Message msg = new Message();
				msg.getData().putInt("size", downLength);
				progressHandler.sendMessage(msg);

				Thread.sleep(1000);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			progressHandler.post(() -> ToastUtils.toast(MicroApplication.getInstance(), "下载路径异常"));
		} catch (IOException e) {
			e.printStackTrace();
			progressHandler.post(() -> ToastUtils.toast(MicroApplication.getInstance(), "下载路径异常"));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private int contentLength;

	public void setSuspend(boolean isdown) {
		isdowanstate = isdown;
	}

	/**
	 * The handler is created while the constructor runs, so it binds to the constructing thread's
	 * Looper, which must exist. handleMessage runs on that thread; for example, 512 of 2048 bytes
	 * gives 25.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int size = msg.getData().getInt("size");
			int rote = (int) ((((float) size) / contentLength) * 100);
			progressListener.withNumber(rote, contentLength, size);
		}
	};

	/**
	 * Signals every started worker and this poll loop to stop. It does not join the workers.
	 */
	public void waitAllThread() {
		if (workers != null && workers.length > 0) {
			for (int i = 0; i < workers.length; i++) {
				FileRangeDownloader fileRangeDownloader = workers[i];
				if (fileRangeDownloader != null) {
					fileRangeDownloader.setSuspend(false);
				}
			}
		}
		this.setSuspend(false);
	}

}

/*
 * Fetches one byte range of a URL and writes it at the matching offset of a shared file. It
 * exposes a byte count and a done flag that a polling thread reads. Workers with different indexes
 * write disjoint regions, so several can fill the same file at once.
 */
package com.veltavel.microPos.DownUpdate;

import com.veltavel.microPos.Utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileRangeDownloader extends Thread {
	private URL url;
	private File file;
	private int blockSize, index;
	/**
	 * Set true both on success and on IOException, so a poller treats a failed worker as finished
	 * too.
	 */
	private volatile boolean completed = false;
	/**
	 * Only this worker thread writes this value; volatile lets the poller see fresh values.
	 */
	private volatile int downloadLength = 0;

	public int getDownloadLength() {
		return downloadLength;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * id is 1-based, so id 1 covers bytes 0 to blockSize-1.
	 */
	public FileRangeDownloader(URL url, File file, int blockSize, int id) {
		super();
		this.url = url;
		this.file = file;
		this.index = id;
		this.blockSize = blockSize;
	}

	public volatile boolean stopThread = true;

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[1024];
		URLConnection conn = null;
		try {
			conn = url.openConnection();
			conn.setAllowUserInteraction(true);
			int startPos = blockSize * (index - 1);// 开始位置
			int endPos = blockSize * index - 1;// 结束位置
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			LogUtils.e(Thread.currentThread().getName() + "  bytes=" + startPos + "-" + endPos);
			// Without a 206 Partial Content reply the body would be the whole file, written
			// starting at this block's offset.
			if (conn instanceof HttpURLConnection
					&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("Range not served, response " + ((HttpURLConnection) conn).getResponseCode());
			}

			bis = new BufferedInputStream(conn.getInputStream());

			fos = new RandomAccessFile(file, "rwd");
			fos.seek(startPos);

			int len;

			// The read runs before the flag check, so after a stop one buffer that was already
			// read is dropped.
			while ((len = bis.read(buf, 0, 1024)) != -1 && stopThread) {
				fos.write(buf, 0, len);
				downloadLength += len;
			}
			completed = true;
		} catch (IOException e) {
			e.printStackTrace();
			completed = true;
		} finally {
			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setSuspend(boolean stop) {
		stopThread = stop;
	}
}

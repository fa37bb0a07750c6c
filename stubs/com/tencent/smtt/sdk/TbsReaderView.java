// Stand-in for Tencent X5's TbsReaderView (a document viewer engine that cannot be had here): a
// plain view that takes the file to show and draws nothing.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

	/** Told of the reader's events. */
	public interface ReaderCallback {

		void onCallBackAction(Integer actionType, Object args, Object result);
	}

	/**
	 * The callback is kept but never called in this stub, while X5's reader reports its actions to
	 * it.
	 */
	private final ReaderCallback callback;
	private String filePath;

	public TbsReaderView(Context context, ReaderCallback callback) {
		super(context);
		this.callback = callback;
	}

	/** Whether the reader opens files of this type (the extension, such as "pdf"). */
	public boolean preOpen(String fileType, boolean forceDownload) {
		if (fileType == null) {
			return false;
		}
		String type = fileType.toLowerCase();
		return type.equals("pdf") || type.equals("doc") || type.equals("docx") || type.equals("xls")
				|| type.equals("xlsx") || type.equals("ppt") || type.equals("pptx") || type.equals("txt")
				|| type.equals("epub");
	}

	/** Opens the file named by the bundle's "filePath". */
	public void openFile(Bundle bundle) {
		this.filePath = bundle.getString("filePath");
	}

	public void onStop() {
		this.filePath = null;
	}
}

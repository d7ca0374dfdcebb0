package com.rentano.views;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rentano.common.AppUtils;
import com.rentano.common.Emoticons;

public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id != android.R.id.paste)
			return super.onTextContextMenuItem(id);
		ClipboardManager clip = (ClipboardManager)this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (!clip.hasText())
			return super.onTextContextMenuItem(id);
		String content = clip.getText().toString();
		
		switch(id) {
		case android.R.id.paste:
			// The selection and the text after it are taken off and put back after the pasted
			// text, so the appends below land at the cursor.
			int start = Math.min(getSelectionStart(), getSelectionEnd());
			CharSequence tail = getText().subSequence(Math.max(getSelectionStart(), getSelectionEnd()), length());
			getText().delete(start, length());
			// Single-quoted href values become double-quoted, so the href handling below only has
			// to match double-quoted attributes.
			content = content.replaceAll("href='([^']*)'", "href=\"$1\"");
			// Opening and closing anchor tags are removed; the link text stays.
			content = content.replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "");
			content = content.replaceAll("</a>", "");

			// Image tags take precedence; emoticon codes are scanned only when no "<img " appears.
			String[] imgStrs = content.split("<img ");
			if(imgStrs.length > 1) {
				int endIndex;
				for(int i = 0; i < imgStrs.length; i++) {
					endIndex = insertImage(content, "");
					if(endIndex > 0)
						content = content.substring(endIndex + 2);
				}
				append(content);
			} else {
				String[] emoStrs = content.split("\\{\\:");
				if(emoStrs.length > 1) {
					int endIndex;
					for(int i = 0; i < emoStrs.length; i++) {
						endIndex = insertEmoticon(content, "");
						if(endIndex > 0)
							content = content.substring(endIndex + 2);
					}
					append(content);
				} else {
					append(content);
				}
			}
			append(tail);
			setSelection(length() - tail.length());
			break;
		}
		
		return true;
	}

	/**
	 * Appends the text before the first "<img ", then the image's emoticon label or raw code.
	 * Returns the index two before the end of the tag, where "/>" or ">" closes it, or -1 when
	 * no "<img " is left.
	 */
	public int insertImage(String content, String imgCode) {
		int startIdx = content.indexOf("<img ");
		
		if(startIdx > 0) {
			append(content.substring(0, startIdx));
		}
		
		String imgSrcStr = "src=";
		int srcStart = content.indexOf(imgSrcStr) + imgSrcStr.length();
		// indexOf gives -1 when "src=" is absent, so srcStart becomes 3; only values of at least 4
		// mean it was found.
		if(srcStart >= imgSrcStr.length()) {
			int srcEnd = content.indexOf(content.charAt(srcStart), srcStart + 1) + 1;
			// Drops the quote on each side: src="a.gif" yields a.gif.
			imgCode = content.substring(srcStart + 1, srcEnd - 1);
		}
		int imgId = AppUtils.getSmileyResId(imgCode);
		if(imgId > 0) {
			String imageName = AppUtils.getBabyImageName(imgCode);
			String emoCode = AppUtils.getSmileyCode(imageName.substring(0, imageName.indexOf(".")));
			int labelsIndex = -1;
			for(int i = 0; i < Emoticons.emoticonCodes.length; i++) {
				if(emoCode.equalsIgnoreCase(Emoticons.emoticonCodes[i])) {
					labelsIndex = i;
					break;
				}
			}
			if(labelsIndex >= 0) {
				append(Emoticons.emoticonLabels[labelsIndex]);
			} else {
				append(emoCode);
			}
		}
		return startIdx < 0 ? -1 : content.indexOf(">", startIdx) - 1;
	}
	
	/**
	 * Appends the text before "{:" and the matching label. Returns the index of ":}", or 0 when no
	 * "{:" with a later ":}" is present.
	 */
	public int insertEmoticon(String content, String emoCode) {
		String[] emoticonLabels = null;
		int startIdx = content.indexOf("{:");

		int endIndex = 0;
		
		if(startIdx >= 0 && content.indexOf(":}", startIdx) >= 0) {
			append(content.substring(0, startIdx));
			endIndex = content.indexOf(":}", startIdx);
			// The code keeps both delimiters, as in "{:1:}", to match emoticonCodes entries.
			emoCode = content.substring(startIdx, endIndex + 2);
		}
		
		int i = -1;
		
		for(i = 0; i < Emoticons.emoticonCodes.length; i++) {
			if(emoCode.equalsIgnoreCase(Emoticons.emoticonCodes[i])) {
				int[] emoticonIds = Emoticons.emoticonIds;
				emoticonLabels = Emoticons.emoticonLabels;
				break;
			}
		}
		// no matching code found
		if(i >= Emoticons.emoticonCodes.length)
			i = -1;
		
		if(i >= 0)
			append(emoticonLabels[i]);
		
		return endIndex;
	}

}

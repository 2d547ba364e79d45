/*
 * Fallback parser that rejects an empty body with PARSE_ERROR and otherwise returns null, leaving
 * interpretation to custom parsers.
 */
package com.plugin.framework.updater;

import android.text.TextUtils;

class DefaultUpdateParser implements IParser {

	@Override
	public PluginUpdateInfo parse(String content) throws UpdateException {
		if (TextUtils.isEmpty(content)) {
			throw new UpdateException(UpdateException.PARSE_ERROR);
		}
		// Non-empty content is not parsed here; null is returned.
		return null;
	}

}

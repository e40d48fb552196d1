/*
 * Turns one incoming push intent into the modes it carries by reading its command type and
 * offering it to every parser registered with PushService; each subclass decides in parse whether
 * the type is its own.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.IntentExtras;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModeParser implements ModeParser {
	public static List<BaseMode> parseAll(Context context, Intent intent) {
		if (intent == null) {
			return null;
		}
		// Stays 4096 when the extra is missing or not numeric; the parse error is only logged.
		int commandType = 4096;
		try {
			commandType = Integer.parseInt(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
		} catch (Exception e) {
			Logger.error(StringDecoder._se_v1("").intern() + e.getMessage());
		}
		Logger.debug(StringDecoder._se_v1("").intern() + commandType);
		// Keeps non-null results in parser order; the list is empty, not null, when no parser
		// matches.
		List<BaseMode> list = new ArrayList<>();
		for (ModeParser parser : PushService.getInstance().getParsers()) {
			if (parser != null) {
				BaseMode mode = parser.parse(context, commandType, intent);
				if (mode != null) {
					list.add(mode);
				}
			}
		}
		return list;
	}

	public abstract BaseMode parseIntent(Intent intent, int commandType);
}

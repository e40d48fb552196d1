/*
 * Turns intents of command types 4103, 4098 and 4108 into DataMessage objects and passes each
 * result to MessageTracker before returning it. parseIntent copies decoded intent extras into the
 * message one by one, converts the notify id to an int, and pulls a message command number out of
 * a JSON field inside the data extra via extractJsonField; any failure along the way yields null.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

import com.heytap.mcssdk.utils.IntentExtras;
import com.heytap.mcssdk.utils.Logger;

public class MessageParser extends AbstractModeParser {

	/**
	 * Returns an empty string for empty input or malformed JSON; for valid JSON, optString also
	 * returns an empty string when the key is absent, so callers need only one empty check.
	 */
	public String extractJsonField(String info) {
		if (TextUtils.isEmpty(info)) {
			return "";
		}
		String value = "";
		try {
			JSONObject joInfo = new JSONObject(info);
			value = joInfo.optString(StringDecoder._se_v1("").intern());
		} catch (JSONException e) {
			Logger.debug(e.getMessage());
		}
		return value;
	}

	@Override
	public BaseMode parse(Context context, int commandType, Intent intent) {
		if (4103 == commandType || 4098 == commandType || 4108 == commandType) {
			// The cast holds because parseIntent only returns a DataMessage or null.
			DataMessage message = (DataMessage) parseIntent(intent, commandType);
			com.heytap.mcssdk.tracking.MessageTracker.track(context, StringDecoder._se_v1("").intern(), message);
			return message;
		}
		return null;
	}

	@Override
	public BaseMode parseIntent(Intent intent, int commandType) {
		try {
			String datastr;
			String parameter;
			DataMessage message = new DataMessage();
			message.setMessageID(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setTaskID(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setGlobalId(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setAppPackage(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setTitle(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setContent(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setDescription(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			datastr = IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			// An empty or null notify id becomes 0; a non-numeric one throws, and the catch below
			// returns null for the whole message.
			message.setNotifyID(TextUtils.isEmpty(datastr) ? 0 : Integer.parseInt(datastr));
			message.setMiniProgramPkg(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			// Records which of the three accepted command types produced this message.
			message.setMessageType(commandType);
			message.setEventId(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setStatisticsExtra(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			parameter = IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			message.setDataExtra(parameter);
			// The data extra is kept whole, and one field of it, read as JSON, supplies the
			// message command: a missing field or invalid JSON gives 0, while a field that is not
			// a number throws and discards the message.
			datastr = extractJsonField(parameter);
			message.setMsgCommand(!TextUtils.isEmpty(datastr) ? Integer.parseInt(datastr) : 0);
			message.setBalanceTime(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setStartDate(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setEndDate(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setTimeRanges(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setRule(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setForcedDelivery(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setDistinctContent(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			message.setAppId(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
			return message;
		} catch (Exception e) {
			Logger.debug(StringDecoder._se_v1("").intern() + e.getMessage());
			return null;
		}
	}
}

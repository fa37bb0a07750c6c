/*
 * Every Root reading ends in the package-level parseRoot, which catches any runtime failure and
 * returns an empty Root, so callers test getHead rather than null. The flat replies are read into
 * JsonData or JsonDatas and give their data only when replyCode is "0000". All reading goes
 * through one shared Gson.
 */
package com.peltenor.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.peltenor.bean.BaoxiaoBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.bean.Service;
import com.peltenor.bean.TaxCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON replies of the older protocol. A Root reply is
 * {"head":{"service":{"replyCode":…,"replyMsg":…}},"body":{"items":[{"item":[{…}]}]}}; the flat
 * replies are {"replyCode":…,"replyMsg":…,"data":…}. parseRoot never returns null: text that is
 * empty or not a Root gives a Root without head, which the callers check for.
 */
public class JsonParser {

	private static final Gson GSON = new Gson();

	public Root parseRoot(String json) {
		return parseRoot(json, Service.class);
	}

	public Root parse(String json) {
		return parseRoot(json);
	}

	public Root parseReply(String json) {
		return parseRoot(json);
	}

	public Root parseListRoot(String json) {
		return parseRoot(json);
	}

	public Root parseItems(String json) {
		return parseRoot(json);
	}

	/** Reads a Root whose head's service block is of the given kind (with fields of its own). */
	static Root parseRoot(String json, Class<? extends Service> serviceType) {
		try {
			// The text becomes a tree first so the head can be read again below without parsing
			// twice; null text throws and ends in the catch, and empty text gives a JSON null that
			// Gson turns into a null Root.
			JsonElement tree = new com.google.gson.JsonParser().parse(json);
			Root root = GSON.fromJson(tree, Root.class);
			if (root == null) {
				return new Root();
			}
			// For a service subclass the head's service object is read again as that class, so its
			// own fields are filled; for plain Service it stays as Root's own reading made it.
			if (serviceType != Service.class && root.getHead() != null) {
				JsonObject head = tree.getAsJsonObject().getAsJsonObject("head");
				root.getHead().setService(GSON.fromJson(head.get("service"), serviceType));
			}
			return root;
		} catch (RuntimeException e) {
			// Not JSON, or JSON of another shape.
			return new Root();
		}
	}

	/** The message of a reply of either shape, or a general one when the text carries none. */
	public String parseErrorMessage(String json) {
		// Tries the Root shape first, then the flat one: {"replyCode":"9999","replyMsg":"x"} has
		// no head, so the flat reading gives "x".
		Root root = parseRoot(json);
		if (root.getHead() != null && root.getHead().getService() != null
				&& root.getHead().getService().getReplyMsg() != null) {
			return root.getHead().getService().getReplyMsg();
		}
		try {
			JsonResponse flat = GSON.fromJson(json, JsonResponse.class);
			if (flat != null && flat.getReplyMsg() != null) {
				return flat.getReplyMsg();
			}
		} catch (RuntimeException e) {
			// Not JSON: fall through to the general message.
		}
		return "服务器返回数据有误";
	}

	/** A reimbursement bill (flat reply, the bill under "data"); null unless the reply is "0000". */
	public BaoxiaoBean parseBaoxiao(String json) {
		try {
			JsonData<BaoxiaoBean> reply = GSON.fromJson(json, new TypeToken<JsonData<BaoxiaoBean>>() {
			}.getType());
			// Any other reply code, a missing one included, gives null, the same as unreadable
			// text.
			if (reply != null && "0000".equals(reply.getReplyCode())) {
				return reply.getData();
			}
		} catch (RuntimeException e) {
			// Not a bill: null, as for a failed reply.
		}
		return null;
	}

	/** The tax offices' regions (flat reply, a list under data.items); null unless "0000". */
	public static List<TaxCityBean> parseTaxCityList(String json) {
		try {
			JsonDatas<TaxCityBean> reply = GSON.fromJson(json, new TypeToken<JsonDatas<TaxCityBean>>() {
			}.getType());
			if (reply != null && "0000".equals(reply.getReplyCode())) {
				List<TaxCityBean> cities = new ArrayList<TaxCityBean>();
				// A "0000" reply without items gives an empty list, so null means only failure.
				if (reply.getData() != null && reply.getData().getItems() != null) {
					cities.addAll(reply.getData().getItems());
				}
				return cities;
			}
		} catch (RuntimeException e) {
			// Not a region list: null, as for a failed reply.
		}
		return null;
	}
}

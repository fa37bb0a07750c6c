/*
 * Builds each card fresh from the invoice at its position, with no view reuse. Text fields go
 * through text(), so a missing value shows blank instead of "null"; the name is set as it is. The
 * QR code holds the title's fields as one JSON object, Base64 encoded, so a single scan reads all
 * eight values. If encoding fails, the card shows without a code.
 */
package com.peltenor.activity.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.peltenor.activity.AddKaipiaoActivity;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BarcodeUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.view.cardview.CardStackAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One card per invoice title: its name, tax number, address and telephone, bank and account, the
 * mobile, and the title's QR code (the same JSON as KaipiaoActivity's, Base64). Its buttons edit
 * the title (AddKaipiaoActivity) or ask the list to delete it (event 666).
 */
public class InvoiceCardAdapter extends CardStackAdapter {

	private final Context context;
	/**
	 * Held by reference, not copied; getCount follows its current size.
	 */
	private final List<InvoiceKaipiaoBean> invoices;

	public InvoiceCardAdapter(Context context, List<InvoiceKaipiaoBean> invoices) {
		this.context = context;
		this.invoices = invoices;
	}

	@Override
	public int getCount() {
		return invoices == null ? 0 : invoices.size();
	}

	@Override
	public View createView(int position, ViewGroup container) {
		final InvoiceKaipiaoBean invoice = invoices.get(position);
		View card = LayoutInflater.from(context).inflate(R.layout.item_invoice_card, container, false);
		((TextView) card.findViewById(R.id.card_name_tv)).setText(invoice.getFkfMc());
		((TextView) card.findViewById(R.id.card_taxno_tv)).setText(text(invoice.getFkfSbh()));
		((TextView) card.findViewById(R.id.card_address_tv)).setText(text(invoice.getFkfdz()) + " " + text(invoice.getTelephone()));
		((TextView) card.findViewById(R.id.card_bank_tv)).setText(text(invoice.getBankname()) + " " + text(invoice.getBankcount()));
		((TextView) card.findViewById(R.id.card_mobile_tv)).setText(text(invoice.getMobile()));
		ImageView qrView = (ImageView) card.findViewById(R.id.card_qr_iv);
		// Null fields are added as JSON null, so the code always carries all eight keys.
		JsonObject json = new JsonObject();
		json.addProperty("fkfMc", invoice.getFkfMc());
		json.addProperty("mobile", invoice.getMobile());
		json.addProperty("email", invoice.getEmail());
		json.addProperty("fkfdz", invoice.getFkfdz());
		json.addProperty("fkfSbh", invoice.getFkfSbh());
		json.addProperty("bankcount", invoice.getBankcount());
		json.addProperty("telephone", invoice.getTelephone());
		json.addProperty("bankname", invoice.getBankname());
		try {
			// NO_WRAP keeps the Base64 text on one line; the size is 160 dp converted to pixels
			// for this screen.
			Bitmap qr = BarcodeUtil.createQrCode(Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP),
					DensityUtil.dip2px(context, 160));
			qrView.setImageBitmap(qr);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		card.findViewById(R.id.card_edit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The whole title goes to the edit screen as a Serializable under "kaipiaoBean".
				bundle.putSerializable("kaipiaoBean", invoice);
				ActivityNavigator.start(context, AddKaipiaoActivity.class, bundle);
			}
		});
		card.findViewById(R.id.card_delete_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card deletes nothing itself; it posts the title with code 666 and leaves the
				// list to act on it.
				EventBus.getDefault().post(new KaipiaoListActivity.EventMessage(666, invoice));
			}
		});
		return card;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}

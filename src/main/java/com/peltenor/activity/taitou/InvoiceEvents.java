/*
 * Event holders for the title screens. type is always set, and invoice is set only by the
 * two-argument constructor.
 */
package com.peltenor.activity.taitou;

import com.peltenor.bean.InvoiceKaipiaoBean;

/**
 * EventBus events of the invoice title screens: 99 a title was added, 100 added to be shared
 * (carries a bean holding only its id), 101 a title was changed, 102 changed to be shared (both
 * carry the changed bean).
 */
public class InvoiceEvents {

    public static class InvoiceEvent {
        public int type;
        public InvoiceKaipiaoBean invoice;

        /**
         * Leaves invoice null, so a receiver that reads the bean must check it, as
         * TaitouDetailActivity does.
         */
        public InvoiceEvent(int type) {
            this.type = type;
        }

        public InvoiceEvent(int type, InvoiceKaipiaoBean invoice) {
            this.type = type;
            this.invoice = invoice;
        }
    }
}

/*
 * Groups the plain event classes the trip screens post on EventBus. Each carries an int type whose
 * meaning depends on the class, so the same number 9 means one thing in ActionEvent and another in
 * ForwardDoneEvent.
 */
package com.peltenor.activity.business;

import com.peltenor.bean.BusinessBean;

/**
 * EventBus events of the trip screens. ActionEvent goes to a trip's items (BusinessFragment): 9 the
 * selection changed, 10 select all, 11 select none, 12 delete the selected items, 13 reload.
 * BusinessChangedEvent goes to the trips list: 99 delete the trip it carries, 100 and 101 reload
 * the list. ForwardDoneEvent goes to a trip's forwards (BusinessForwardFragment): 9 reload.
 */
public class BusinessEvents {

    public static class ActionEvent {
        /**
         * The fields are public and mutable, and every subscriber receives the same event object.
         */
        public int type;

        public ActionEvent(int type) {
            this.type = type;
        }
    }

    public static class BusinessChangedEvent {
        public int type;
        public BusinessBean business;

        public BusinessChangedEvent(int type, BusinessBean business) {
            this.type = type;
            this.business = business;
        }
    }

    public static class ForwardDoneEvent {
        public int type;

        public ForwardDoneEvent(int type) {
            this.type = type;
        }
    }
}

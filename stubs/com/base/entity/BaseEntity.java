// Stand-in for com.base.entity.BaseEntity (an outside base class not served): the empty base of the
// reply beans.
package com.base.entity;

public class BaseEntity {
}

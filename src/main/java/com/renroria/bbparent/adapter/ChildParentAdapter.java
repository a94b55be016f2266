/*
 * Adds no behaviour of its own: the constructor only forwards the list, so rows are bound and
 * counted exactly as in ChildRelationAdapter.
 */
package com.renroria.bbparent.adapter;

import com.velrorix.lib.entity.ParentEntity;

import java.util.List;

/**
 * The confirm-join-class screen's name for ChildRelationAdapter: the same list of a child's
 * parents.
 */
public class ChildParentAdapter extends ChildRelationAdapter {

    public ChildParentAdapter(List<ParentEntity> datas) {
        super(datas);
    }
}

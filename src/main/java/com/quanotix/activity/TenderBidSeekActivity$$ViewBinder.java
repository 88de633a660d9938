/*
 * Looks up the packet text view and the use-packet check box in the source view, casts them and
 * stores them in the activity's bound fields. Unbind sets both fields back to null so the activity
 * stops holding those views.
 */
package com.quanotix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanotix.R;

public class TenderBidSeekActivity$$ViewBinder<T extends TenderBidSeekActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.packetTv, "field 'packetTv'");
    target.packetTv = finder.castView(view, R.id.packetTv, "field 'packetTv'");
    view = finder.findRequiredView(source, R.id.checkUsePacket, "field 'checkUsePacket'");
    target.checkUsePacket = finder.castView(view, R.id.checkUsePacket, "field 'checkUsePacket'");
  }

  @Override public void unbind(T target) {
    target.packetTv = null;
    target.checkUsePacket = null;
  }
}

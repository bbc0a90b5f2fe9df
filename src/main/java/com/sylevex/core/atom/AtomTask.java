package com.sylevex.core.atom;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorrovia.core.models.Protocol;
import com.sylevex.ui.auth.faLogin.FALoginFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The types of first and second depend on kind, and invoke() casts them without checking.
 */
public final class AtomTask implements Function0 {
   public final int kind;
   public final Object first;
   public final Object second;

   public AtomTask(Object first, int kind, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   // any kind shows a toast and finishes the hosting activity (kind 0, which nothing constructs, is in AtomTaskUnconstructedKind.java)
   @Override
   public final Object invoke() {
      switch (this.kind) {
      default:
         ((Exception) this.first).toString();
         // Other kinds expect an Exception in first and an FALoginFragment in second.
         Fragment fragment = (FALoginFragment) this.second;
         // requireContext throws if the fragment is detached. A duration of 0 is
         // Toast.LENGTH_SHORT.
         Toast.makeText(fragment.requireContext(), fragment.getString(2132018459), 0).show();
         Activity activity = fragment.getActivity();
         // getActivity returns null once the fragment is detached, and then finish is skipped.
         if (activity != null) {
            activity.finish();
         }

         return Unit.INSTANCE;
      }
   }
}

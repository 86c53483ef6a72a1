/*
 * Hosts NoticeBoardFragment against the AppHost server and checks its notice list in three cases.
 * On a first load two notices show and the second opens NoticeBoardDetailActivity. After a trip
 * through the back stack the list must fill again. When the fragment is removed before the reply,
 * the test waits until the shared ServerClient OkHttp dispatcher has no running calls.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.host;
import static host.Ui.text;
import static host.Ui.await;
import static host.Ui.hostAndRemove;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.noticeboard.NoticeBoardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardFragmentTest {

    @Test
    public void theNoticeTabShowsTheServersNoticesAndOpensOne() throws Exception {
        AppHost.start();
        NoticeBoardFragment fragment = new NoticeBoardFragment();
        host(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerViewNotice);
        await(() -> count(list) == 2);
        assertEquals("Exam on Sunday", text(list, 0, R.id.tvTitle));
        assertEquals("Holiday notice", text(list, 1, R.id.tvTitle));
        row(list, 1).performClick();
        Intent detail = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(NoticeBoardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // NoticeId is an int extra; the default of -1 fails the check if no id is sent, and 72 is
        // the served id of the second notice.
        assertEquals(72, detail.getIntExtra("NoticeId", -1));
    }

    @Test
    public void theNoticesShowAgainWhenTheTabComesBackFromTheBackStack() throws Exception {
        AppHost.start();
        NoticeBoardFragment fragment = new NoticeBoardFragment();
        FragmentManager fm = host(fragment).getSupportFragmentManager();
        await(() -> count(fragment.requireView().findViewById(R.id.recyclerViewNotice)) == 2);
        // Replacing the fragment with an empty one on the back stack destroys the notice view but
        // keeps the fragment, so popping gives it a new view.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // commit is asynchronous; executing the pending transaction first gives
        // popBackStackImmediate an entry to pop.
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        // The list is looked up again because the one waited on before the replace belonged to the
        // destroyed view.
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerViewNotice);
        await(() -> count(list) == 2);
        assertEquals("Exam on Sunday", text(list, 0, R.id.tvTitle));
    }

    @Test
    public void leavingBeforeTheNoticesArriveDoesNotCrash() throws Exception {
        AppHost.start();
        hostAndRemove(new NoticeBoardFragment());
        Dispatcher calls = ((OkHttpClient) ServerClient.getClient().callFactory()).dispatcher();
        // Waiting for zero running calls means the request has ended and its callback has had its
        // chance to run against the detached fragment before the test ends.
        await(() -> calls.runningCallsCount() == 0);
    }
}

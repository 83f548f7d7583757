/*
 * Checks the full sync that runs when the app is launched and reaches Home, and checks that
 * CachedRepository keeps the local list when a refresh fails. The first test seeds the server
 * through generated APIs, then launches so the records are pulled into DatabaseHelper. With sync
 * set to NEVER, it adds a team member and deletes the appointment through the view models, then
 * launches to show the server is unchanged. With ALWAYS, a last launch must push both edits. The
 * second test swaps RxJava's IO scheduler hook and restores it afterwards.
 */
package com.dalrotra.pidgenius.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.HealthDiaryappointmentApi;
import io.swagger.client.api.MyTeamApi;
import io.swagger.client.api.TreatmentotherApi;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.TypeMyAppointmentEnum;
import io.swagger.client.model.TypeTreatmentEnum;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The full sync the splash runs. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void syncStoresTheServersDataAndPushesTheEditsMadeWhileSyncWasOff() {
        // Every seeded record and every server query uses the signed-in profile's id.
        String idProfile = App.signIn().getIdProfile();
        HealthDiaryappointmentApi appointments = api(HealthDiaryappointmentApi.class);
        MyTeamApi team = api(MyTeamApi.class);
        // left on the server by another device
        MyAppointmentDiary visit = new MyAppointmentDiary();
        visit.setId(UUID.randomUUID().toString());
        visit.setIdProfile(idProfile);
        visit.setType(TypeMyAppointmentEnum.MEDICAL);
        visit.setName("Check-up");
        visit.setDate("1700000000000");
        visit.setLastUpdate("1700000000000");
        // The appointment is written straight through the API, as another device would, so only
        // the sync can bring it into the local database.
        appointments.addEditAppointmentDiary(visit).toBlocking().single();
        OtherTreatment antibiotic = new OtherTreatment();
        antibiotic.setId(UUID.randomUUID().toString());
        antibiotic.setIdProfile(idProfile);
        antibiotic.setTypeTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        antibiotic.setName("Azithromycin");
        antibiotic.setLastUpdate("1700000000000");
        api(TreatmentotherApi.class).addEditOtherTreatment(antibiotic).toBlocking().single();

        App.launch();
        App.until(HomeActivity.class);
        // Once Home is reached, the records seeded on the server must be readable from the local
        // database.
        assertEquals("Check-up", DatabaseHelper.myAppointment(visit.getId()).getName());
        assertEquals("Azithromycin", DatabaseHelper.otherTreatment(antibiotic.getId()).getName());

        // sync off: a new team member and the appointment deleted, as the screens save them
        SyncUtils.setSyncPreferences(App.app(), "NEVER");
        MyTeam doctor = new MyTeam();
        doctor.setId(UUID.randomUUID().toString());
        doctor.setIdProfile(idProfile);
        doctor.setName("Dr Who");
        doctor.setLastUpdate(String.valueOf(System.currentTimeMillis()));
        // The member is saved locally and then passed to TeamViewModel, and the appointment is
        // deleted through DiaryAppointmentViewModel, both while sync is NEVER.
        DatabaseHelper.saveMyTeam(doctor);
        new TeamViewModel(App.app()).addEditMyTeam(doctor).toBlocking().single();
        new DiaryAppointmentViewModel(App.app()).deleteAppointment(visit.getId()).toBlocking().single();
        App.launch();
        App.until(HomeActivity.class);
        IdProfile owner = new IdProfile().idProfile(idProfile);
        // After a launch with sync off, the server still holds the appointment and has no team
        // member.
        assertEquals(1, appointments.getAllAppointments(owner).toBlocking().single().size());
        assertEquals(0, team.getAllMyTeam(owner).toBlocking().single().size());

        SyncUtils.setSyncPreferences(App.app(), "ALWAYS");
        App.launch();
        App.until(HomeActivity.class);
        // With ALWAYS, the next launch must delete the appointment on the server and locally, and
        // push the member, which then carries a lastSync value.
        assertEquals(0, appointments.getAllAppointments(owner).toBlocking().single().size());
        assertNull(DatabaseHelper.myAppointment(visit.getId()));
        List<MyTeam> members = team.getAllMyTeam(owner).toBlocking().single();
        assertEquals(1, members.size());
        assertEquals("Dr Who", members.get(0).getName());
        assertNotNull(DatabaseHelper.myTeam(doctor.getId()).getLastSync());
    }

    @Test
    public void aFailingBackgroundRefreshLeavesTheLocalList() {
        Func1<Scheduler, Scheduler> io = RxJavaHooks.getOnIOScheduler();
        // Replacing the IO scheduler with immediate makes the refresh run and fail within list(),
        // before the blocking read returns. The saved hook is put back in finally, even if the
        // assertion fails.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate()); // the refresh fails in this call
        try {
            List<MyTeam> local = Collections.singletonList(new MyTeam().name("Dr Who"));
            // The first repository answers the list and the second fails with IOException. The
            // single value emitted must still be that list.
            assertEquals(local, new CachedRepository<MyTeam>(App.app()).list(MyTeam.class, repository(Observable.just(local)),
                    repository(Observable.error(new IOException("offline"))), "p").toBlocking().single());
        } finally {
            RxJavaHooks.setOnIOScheduler(io);
        }
    }

    /** A repository whose every call answers the given stream. */
    private static Repository repository(Observable<?> answer) {
        // Every Repository method returns the same Observable whatever its arguments, so no
        // implementation class is needed.
        return (Repository) Proxy.newProxyInstance(Repository.class.getClassLoader(), new Class<?>[] {Repository.class}, (p, m, a) -> answer);
    }

    private static <T> T api(Class<T> type) {
        // Each call builds a fresh client, so the returned service talks to the server directly
        // and not through the app's database.
        return new RestClient("https://backend.example/").getApiClient().createService(type);
    }
}

/*
 * Contract for loading the dates open for scheduling as a String list and the ScheduleBlock for a
 * requested date String. Each method takes three numeric keys and reports failures as Strings.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;

import java.util.List;

public interface SchedulingDataLoader {
    void loadDatesOfScheduling(long timestamp, int agendaSeq, int scheduledGrid, ResultListener<List<String>, String> listener);

    void loadGradesScheduling(String requiredDate, int agendaSeq, int scheduledGrid, ResultListener<ScheduleBlock, String> listener);
}

package com.lanrezo.online.presentation.settings.usersetting.channelreorder.observables;

import androidx.core.util.Pair;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetChannels {

    /**
     * Buckets channels by the low two bits of their state. The result always holds keys 0, 1 and
     * 2, and an empty input yields just those three empty lists.
     */
    public static Single<HashMap<Integer, ArrayList<MenuRow>>> toObservable(List<ChannelSettings> currentChannels) {

        // Create an empty hash map with keys for each of the permanent menu types
        final HashMap<Integer, ArrayList<MenuRow>> map = new HashMap<>();
        // Keys are seeded up front so a bucket with no channels is still present, as an empty list
        // rather than a missing key.
        map.put(ChannelSettings.FAVOURITE, new ArrayList<>());
        map.put(ChannelSettings.OTHER, new ArrayList<>());
        map.put(ChannelSettings.HIDDEN, new ArrayList<>());

        // "state & 3" gives 0 to 3, so a state of 6 lands in bucket 2. A masked value of 3 adds a
        // fourth key that is not seeded.
        return Observable.fromIterable(currentChannels)
                // Map from ChannelSettings database entity to local data representative class called ChannelPOJO
                .map(settings -> new ChannelPOJO.Builder()
                        .setTitle(settings.getTitle())
                        .setShortName(settings.getChannelCode())
                        .setColorFilter(settings.getIconColour())
                        .setState(settings.getState())
                        .build()
                )

                // This will pull apart the states into separate groups based on what groups are possible
                .groupBy(n -> n.getState() & ChannelSettings.GROUP_MASK)

                // This pulls together the different group Observables. The benefit of this is that we
                // don't need to know what we're handling in order to perform operations with the data.
                .flatMap(group -> group.toList().map(n -> new Pair<>(group.getKey(), n)).toObservable())

                // The collect method takes the results of the preceding method and collects the data
                // into the provided collection. In this case we start by providing an empty map,
                // and then on each iteration, we key the inbound value with the key provided
                // by groupBy() and then populate the list.
                .collect(() -> map, (drawerMenuModels, pair) -> {

                    // The grouped list is copied into an ArrayList to match the map's value type,
                    // and it replaces the seeded empty list for that key.
                    ArrayList list = new ArrayList<>(pair.second);
                    drawerMenuModels.put(pair.first, list);
                });
    }
}

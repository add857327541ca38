/*
 * Reads the raw countries resource line by line into CountryVO objects, using the first two
 * colon-separated parts of each line. The stream opens when load is called, but parsing waits for
 * subscription. A line without a colon throws inside map and reaches subscribers as an error.
 */
package com.lanrezo.online.presentation.account.interactors;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.account.model.CountryVO;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class CountriesObservable {

    public static Observable<List<CountryVO>> load(ResourceProvider res) {
        return Observable.just(res.openRawResource(R.raw.countries)).map(inputStream -> {
            List<CountryVO> countries = new ArrayList<>();
            Scanner scanner = new Scanner(inputStream);
            while (scanner.hasNextLine()) {
                String[] line = scanner.nextLine().split(":");
                countries.add(new CountryVO(line[0], line[1]));
            }
            scanner.close();
            return countries;
        });
    }

}

/*
 * Lazily created Spring service whose one method passes a reservation's brand, province, city,
 * user id and count straight to ReservationProvRepository.saveProv.
 */
package com.jz.jar.media.service;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.repository.ReservationProvRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ReservationProvService {

    @Autowired
    private ReservationProvRepository reservationProvRepository;

    public void saveProv(BrandEnum brand, String prov, String city, String uid, int cnt) {
        reservationProvRepository.saveProv(brand, prov, city, uid, cnt);
    }
}

/*
 * Tells Koin how to build each screen's view model; because every registration is a factory, each
 * lookup returns a new instance rather than a shared one.
 */
package com.welveno.android.word

import com.welveno.android.word.ui.TabSwitchInsertAdViewModel
import com.welveno.android.word.viewmodel.AlbumViewModel
import com.welveno.android.word.viewmodel.CameraViewModel
import com.welveno.android.word.viewmodel.FileDetailViewModel
import com.welveno.android.word.viewmodel.ImageProcessViewModel
import com.welveno.android.word.viewmodel.LoginViewModel
import com.welveno.android.word.viewmodel.PdfPagerViewModel
import com.welveno.android.word.viewmodel.StorageExplorerViewModel
import com.welveno.android.word.viewmodel.TransferFileViewModel
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.welveno.android.word.viewmodel.VipViewModel
import org.koin.core.module.Module

// Registers every view model as a factory in the root scope.
internal object ViewModelModuleDefinition : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // These lambdas use neither the scope nor the parameters, so the view models get no
    // dependencies from Koin.
    module.factory<TabSwitchInsertAdViewModel> { TabSwitchInsertAdViewModel() }
    module.factory<LoginViewModel> { LoginViewModel() }
    module.factory<UserInfoViewModel> { UserInfoViewModel() }
    module.factory<VipViewModel> { VipViewModel() }
    // StorageExplorerViewModel alone is built by its own definition object, which decides what it
    // receives; the rest call no-argument constructors.
    module.factory<StorageExplorerViewModel>(definition = StorageExplorerViewModelDefinition)
    module.factory<TransferFileViewModel> { TransferFileViewModel() }
    module.factory<PdfPagerViewModel> { PdfPagerViewModel() }
    module.factory<CameraViewModel> { CameraViewModel() }
    module.factory<AlbumViewModel> { AlbumViewModel() }
    module.factory<ImageProcessViewModel> { ImageProcessViewModel() }
    // Nothing is created at registration time; each lambda runs only when a view model of that
    // type is requested.
    module.factory<FileDetailViewModel> { FileDetailViewModel() }
  }
}
